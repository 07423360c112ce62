/*
 * Shows the preloaded AdMob native ad as a full-screen launch ad that closes through its skip text
 * or when an OnAdmobInterstitialNativeOpenedEvent is posted. It takes the same single ad the
 * application keeps for the interstitial screen, clears it there and destroys it in onDestroy.
 * With no ad ready it finishes after 200 ms. The back key is ignored throughout.
 */
package commonsdk.test.com.clearvirus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import commonsdk.test.com.clearvirus.CommonSdkApplication;
import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.event.OnAdmobInterstitialNativeOpenedEvent;
import commonsdk.test.com.clearvirus.util.ad.AdLayoutManager;

import de.greenrobot.event.EventBus;

public class AdmobLaunchNativeAdActivity extends Activity {

    public static void launch(Context context){
        Intent it = new Intent(context,AdmobLaunchNativeAdActivity.class);
        context.startActivity(it);
    }

    private FrameLayout layout_native_admob=null;

    private UnifiedNativeAd admobNativeAd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admob_launch_native_ad);
        layout_native_admob=findViewById(R.id.adUnit);

        CommonSdkApplication application = (CommonSdkApplication)getApplication();
        // Taking and clearing the shared ad leaves none for the interstitial screen until the
        // application stores another one.
        if(application.getAdmobNativeInterstitialAd()!=null){
            admobNativeAd = application.getAdmobNativeInterstitialAd();
            populateAdmobView(admobNativeAd);
            application.setAdmobNativeInterstitialAd(null);
        }
        else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },200);
        }

        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if(admobNativeAd!=null){
            admobNativeAd.destroy();
        }
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any OnAdmobInterstitialNativeOpenedEvent posted while this screen is registered closes it.
     */
    public void onEventMainThread(OnAdmobInterstitialNativeOpenedEvent event)
    {
        finish();
    }

    /**
     * Left empty so the back key never closes this screen; the ways out are the skip text, the
     * event above and the no-ad path.
     */
    @Override
    public void onBackPressed() {

    }

    private void populateAdmobView(UnifiedNativeAd nativeAd){
        if(layout_native_admob!=null){
            UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)getLayoutInflater().inflate(R.layout.admob_launch_interstitial_native_ad,null);
            // The launch layout must contain skip_text, because the listener is set on the result
            // without a null check.
            View controlTv = unifiedNativeAdView.findViewById(R.id.skip_text);
            controlTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            AdLayoutManager.populateUnifiedNativeAdView(nativeAd,unifiedNativeAdView);
            layout_native_admob.removeAllViews();
            layout_native_admob.addView(unifiedNativeAdView);
            layout_native_admob.setVisibility(View.VISIBLE);
        }
    }
}
