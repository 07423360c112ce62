/*
 * Facade over the rewarded-video and interstitial managers: the constructor fetches both
 * singletons for the given Activity, and the public methods forward show, readiness and release
 * calls to them. When no interstitial manager is held, list-back requests are answered with a
 * failed OnListBackEvent instead.
 */
package commonsdk.test.com.clearvirus.util.ad.manager;

import android.app.Activity;
import android.widget.RelativeLayout;

import commonsdk.test.com.clearvirus.event.OnListBackEvent;

import de.greenrobot.event.EventBus;

public class CommonSDKManager {
    /**
     * activity
     */
    private Activity mContext = null;
    /**
     * rewards ad
     */
    private RewardsVideoAdManager rewardsVideoAdManager = null;
    /**
     * list back ad
     */
    private InterstitialAdManager interstitialAdManager = null;

    /**
     * Both managers are process-wide singletons until release(), so the Activity passed to them
     * is used until it is destroyed.
     */
    public CommonSDKManager(Activity context){

        this.mContext = context;

        rewardsVideoAdManager = RewardsVideoAdManager.getInstance(mContext);
        interstitialAdManager = InterstitialAdManager.getInstance(mContext);
    }

    /**
     * Asks the rewarded manager to show an ad for the scene and position rather than start a load.
     */
    public void loadRewardedAd(Activity activity, String scene, int position){
        rewardsVideoAdManager.showAd(scene, position);
    }

    /**
     * Becomes false after releaseRewardsAd clears the field.
     */
    public boolean isRewardedAdReady(){
        return rewardsVideoAdManager != null && rewardsVideoAdManager.isAdReady();
    }

    public void loadSplashAd(Activity activity){

    }
    public void loadBottomAd(Activity activity, RelativeLayout adViewLayout, String scene){

    }
    public void hideBottomAd(){

    }

    public void showListBackAd(String scene, int position){

        if (interstitialAdManager != null) {
            interstitialAdManager.showAd(scene, position);

        }else{
            OnListBackEvent event = new OnListBackEvent();
            event.actionId = scene;
            event.result = false;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Releasing the interstitial manager clears its singleton, so the next getInstance builds a
     * fresh one with a new Activity.
     */
    public void release(){
        releaseRewardsAd();
        interstitialAdManager.release();
    }

    public void releaseRewardsAd(){
        if(rewardsVideoAdManager != null){
            rewardsVideoAdManager.release();
            rewardsVideoAdManager = null;
        }
    }
}
