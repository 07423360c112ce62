/*
 * Singleton that keeps a pool of loaded interstitial ads from Facebook and AdMob and shows the
 * best one on request. Loads start in the constructor, and each wrapper reports back through the
 * listener callbacks, which clear that network's loading flag and insert the wrapper into a list
 * ordered by ascending level. showAd takes wrappers from the front until one shows and posts
 * ad-status and list-back events on the EventBus. A wrapper that is shown or fails to load
 * triggers a new load for its network, so the pool refills.
 */
package commonsdk.test.com.clearvirus.util.ad.manager;

import android.app.Activity;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnListBackEvent;
import commonsdk.test.com.clearvirus.util.ad.bean.AdmobInterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.FacebookInterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.InterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.common.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook & Admob List Back Ads Info
 * order by level ASC
 */
public class InterstitialAdManager implements InterstitialAdWrapper.InterstitialAdWrapperListener {

    /**
     * Singleton; it holds the Activity from the first getInstance call until release().
     */
    private static InterstitialAdManager mInstance;

    private Activity mContext = null;

    private String actionId = "";
    private int count = 0;
    private int position = 0;

    /**
     * Each flag blocks a second load of that network while one is pending; loaded() and
     * loadFailed() clear it.
     */
    private boolean facebookLoading = false;
    private boolean admobLoading = false;

    /**
     * Loaded wrappers waiting to be shown, ordered by level with the lowest first.
     */
    private List<InterstitialAdWrapper> interstitialAdWrapperList = null;

    private InterstitialAdManager(Activity context){

        this.mContext = context;

        initInterstitialAdWrappers();
        loadInterstitialAdWrappers();
    }

    private void initInterstitialAdWrappers(){
        interstitialAdWrapperList = new ArrayList<>();
    }
    private void loadInterstitialAdWrappers(){
        loadFacebookInterstitial();
        loadAdmobInterstitial();
    }

    /**
     * A new wrapper is built for every load, and the listener is set before initAd and loadAd so
     * callbacks reach this manager.
     */
    private void loadFacebookInterstitial(){

        if(!facebookLoading) {
            facebookLoading = true;

            FacebookInterstitialAdWrapper facebookInterstitialAdWrapper = new FacebookInterstitialAdWrapper(mContext);

            facebookInterstitialAdWrapper.listener = this;
            facebookInterstitialAdWrapper.initAd();
            facebookInterstitialAdWrapper.loadAd();
        }
    }
    private void loadAdmobInterstitial(){

        if (!admobLoading) {
            admobLoading = true;

            AdmobInterstitialAdWrapper admobInterstitialAdWrapper = new AdmobInterstitialAdWrapper(mContext);

            admobInterstitialAdWrapper.listener = this;
            admobInterstitialAdWrapper.initAd();
            admobInterstitialAdWrapper.loadAd();
        }
    }

    /**
     * Only the first call's Activity is used; later calls return the existing instance until
     * release clears it.
     */
    public static InterstitialAdManager getInstance(Activity context){
        if(mInstance == null){
            mInstance = new InterstitialAdManager(context);
        }

        return mInstance;
    }

    public void showAd(String actionId, int position){

        this.actionId = actionId;
        this.position = position;

        boolean showed = false;
        if(interstitialAdWrapperList.size() > 0){
            InterstitialAdWrapper adWrapper = null;
            // take wrappers in level order until one shows
            while(interstitialAdWrapperList.size() > 0){
                // A wrapper is removed before it is shown and is never put back, so one that fails
                // to show is dropped.
                adWrapper = interstitialAdWrapperList.remove(0);
                LogUtil.log(adWrapper.toString());
                showed = adWrapper.showAd(actionId, position);
                if(showed) break;
            }
            
            // DisplayADStart is posted only when a wrapper reported showing.
            if(showed){
                OnAdStatusEvent event = new OnAdStatusEvent();
                event.status = "DisplayADStart";
                event.position = position;
                EventBus.getDefault().post(event);
            }

        }else{
            // With nothing loaded the request cannot be met now, so loads start for any idle
            // network and a later request can succeed.
            if(!facebookLoading) {
                loadFacebookInterstitial();
            }
            if(!admobLoading) {
                loadAdmobInterstitial();
            }
        }

        // As on the VIP and no-manager paths, a request that shows nothing is answered false, so
        // the game is not left waiting.
        if(!showed){
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = actionId;
            event.result = false;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void loaded(InterstitialAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookInterstitialAdWrapper){
            facebookLoading = false;
        }else if(adWrapper instanceof AdmobInterstitialAdWrapper){
            admobLoading = false;
        }

        if(interstitialAdWrapperList.size() == 0){
            interstitialAdWrapperList.add(adWrapper);
            return;
        }

        // Inserts before the first wrapper of strictly higher level, so equal levels keep arrival
        // order. Example: levels [1, 3] plus a 2 gives [1, 2, 3]; adding another 3 finds no higher
        // level and appends it, giving [1, 3, 3].
        int index = -1;
        for(InterstitialAdWrapper item: interstitialAdWrapperList){
            if(adWrapper.level < item.level){
                index = interstitialAdWrapperList.indexOf(item);
                break;
            }
        }
        if(index >= 0){
            interstitialAdWrapperList.add(index, adWrapper);
        }else{
            interstitialAdWrapperList.add(adWrapper);
        }
    }

    /**
     * Refills the pool for the same network; loaded() already cleared that network's loading flag,
     * so a new wrapper is built.
     */
    @Override
    public void showed(InterstitialAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookInterstitialAdWrapper){
            loadFacebookInterstitial();
        }else if(adWrapper instanceof AdmobInterstitialAdWrapper){
            loadAdmobInterstitial();
        }

        adWrapper.release();
    }

    /**
     * Clears the flag first so that the load method's guard lets a new wrapper start at once for
     * the same network.
     */
    @Override
    public void loadFailed(InterstitialAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookInterstitialAdWrapper){
            facebookLoading = false;
            loadFacebookInterstitial();
        }else if(adWrapper instanceof AdmobInterstitialAdWrapper){
            admobLoading = false;
            loadAdmobInterstitial();
        }
    }

    /**
     * Only the static reference is cleared; this instance's list and any wrappers still loading
     * keep pointing here.
     */
    public void release() {
        mInstance = null;
    }
}
