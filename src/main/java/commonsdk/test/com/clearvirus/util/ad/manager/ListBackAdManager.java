/*
 * Singleton that keeps one AdMob interstitial loaded for list-back requests. Loading walks a
 * priority list of sources, starting at index 0 and moving to the next entry when a load fails;
 * the list defaults to a single admob entry. showAd posts an OnListBackEvent with the result and,
 * when an ad is ready, a DisplayADStart status before showing it. Closing the ad posts
 * DisplayADExit and starts the next load.
 */
package commonsdk.test.com.clearvirus.util.ad.manager;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnListBackEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ListBackAdManager{

    private static ListBackAdManager mInstance;

    private Activity mContext = null;

    private String actionId = "";
    /**
     * Set only by close(); it stops the native-ad failure path from moving on to the next source.
     */
    private boolean closed = false;
    private boolean isLoading = false; /* interstitial admob loading flag*/

    /* interstitial admob */
    private int currentInterstitialIndex = 0;
    private List<String> interstitialPriorityList;
    private InterstitialAd admobInterstitialAd;
    UnifiedNativeAd admobNativeAd = null;

    private ListBackAdManager(Activity context){

        this.mContext = context;

        loadAd();
    }

    public static ListBackAdManager getInstance(Activity context){
        if(mInstance == null){
            mInstance = new ListBackAdManager(context);
        }

        return mInstance;
    }

    /**
     * Restarts the walk from the first source; it is called only through loadAd.
     */
    private void init(){
        isLoading = false;
        currentInterstitialIndex = 0;

        initInterstitialAd();
        loadInterstitialAd();
    }

    public void close(){
        closed = true;
    }

    /**
     * Starts a new walk only when no load is pending and no loaded ad is held, so repeated calls
     * do not stack requests.
     */
    public void loadAd(){
        if(!isLoading && (admobInterstitialAd == null || !admobInterstitialAd.isLoaded())){
            init();
        }
    }

    public void showAd(String actionId){
        if(admobInterstitialAd != null && admobInterstitialAd.isLoaded()){

            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = true;
            EventBus.getDefault().post(event);

            OnAdStatusEvent event2 = new OnAdStatusEvent();
            event2.status = "DisplayADStart";
            EventBus.getDefault().post(event2);

            admobInterstitialAd.show();

        }else{
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = false;
            EventBus.getDefault().post(event);
        }

        // Cleared in both branches unless a load is pending, so a loaded ad is shown at most once,
        // a pending one still arrives, and loadAd can build a new one.
        if(!isLoading){
            admobInterstitialAd = null;
        }
    }

    AdListener admobInterstitialAdListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Posts DisplayADExit, then reloads; showAd already cleared the shown ad, so loadAd
            // builds a fresh interstitial from the first source.
            OnAdStatusEvent event = new OnAdStatusEvent();
            event.status = "DisplayADExit";
            EventBus.getDefault().post(event);

            /* reload */
            loadAd();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            isLoading = false;
            // Tries the next source. With the default one-entry list the index becomes 1,
            // loadInterstitialAd returns at once, and nothing loads again until loadAd is called.
            currentInterstitialIndex++;
            loadInterstitialAd();
        }
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }
        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Clearing the flag marks the held ad as ready for showAd, and loadAd then skips it
            // because it is loaded.
            isLoading = false;
        }
    };

    private void initInterstitialAd(){
        // An existing non-empty list is kept across walks; otherwise it is reset to the single
        // admob source.
        if(interstitialPriorityList == null || interstitialPriorityList.size() == 0){
            interstitialPriorityList = new ArrayList<String>();
            interstitialPriorityList.add("admob");
        }
    }

    private void loadInterstitialAd(){
        try {
            if(currentInterstitialIndex >= interstitialPriorityList.size()){
                return;
            }
            // Defaults to admob if the lookup fails; a source name other than admob or
            // admob_native starts nothing, and the walk stops there.
            String source = "admob";
            try{
                source = interstitialPriorityList.get(currentInterstitialIndex);
            }catch(Exception e){

            }
            if("admob".equalsIgnoreCase(source)){
                // isLoading is set before the request so that loadAd will not start a second one
                // while this one is pending.
                isLoading = true;
                admobInterstitialAd = new InterstitialAd(mContext);
                admobInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
                admobInterstitialAd.setAdListener(admobInterstitialAdListener);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                admobInterstitialAd.loadAd(adRequest);
            }else if("admob_native".equalsIgnoreCase(source)){
                loadAdmobNative();
            }
        } catch (Exception e) {
        }
    }
    /**
     * The native path stores its ad in admobNativeAd and sets neither isLoading nor
     * admobInterstitialAd, so showAd reports no ad while only a native ad is held.
     */
    private void loadAdmobNative(){
        AdLoader.Builder builder = new AdLoader.Builder(mContext, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                admobNativeAd = unifiedNativeAd;
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                if(closed == false){
                    currentInterstitialIndex++;
                    loadInterstitialAd();
                }
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public void release() {

    }
}
