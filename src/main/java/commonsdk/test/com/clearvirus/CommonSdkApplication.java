/*
 * Application subclass that initializes Firebase when the process starts, before any component
 * callback runs. It also carries one native ad object for the whole process through a getter and
 * setter. The field starts as null and keeps whatever was last set until it is set again.
 */
package commonsdk.test.com.clearvirus;

import android.app.Application;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.FirebaseApp;

public class CommonSdkApplication extends Application {
    /**
     * Null until setAdmobNativeInterstitialAd is called, and readers must handle that case.
     */
    private UnifiedNativeAd admobNativeInterstitialAd = null;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }

    public UnifiedNativeAd getAdmobNativeInterstitialAd() {
        return admobNativeInterstitialAd;
    }

    public void setAdmobNativeInterstitialAd(UnifiedNativeAd admobNativeInterstitialAd) {
        this.admobNativeInterstitialAd = admobNativeInterstitialAd;
    }
}
