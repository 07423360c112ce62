/*
 * Keeps a pool of loaded rewarded-ad wrappers from two networks, sorted by ascending level, and
 * shows the first one that will play. The constructor starts one load per network. Each wrapper
 * reports back through loaded, showed or loadFailed, which clear that network's pending flag or
 * start its next load. showAd posts an OnAdStatusEvent when a wrapper plays, and otherwise an
 * OnDoubleSpeedEvent with result false. The flags and the list are shared by showAd and the
 * callbacks without any locking.
 */
package commonsdk.test.com.clearvirus.util.ad.manager;

import android.app.Activity;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;
import commonsdk.test.com.clearvirus.util.ad.bean.AdmobRewardsAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.FacebookWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.RewardsAdWrapper;
import commonsdk.test.com.clearvirus.util.common.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook & Admob Rewards Ads Info
 * order by level ASC
 */
public class RewardsVideoAdManager implements RewardsAdWrapper.RewardsAdWrapperListener {

    /**
     * Singleton; it holds the Activity from the first getInstance call until release().
     */
    private static RewardsVideoAdManager mInstance;

    /**
     * The Activity handed to every wrapper this manager creates, including the reloads started
     * later.
     */
    private Activity mContext = null;

    /**
     * Each flag blocks a second load of that network while one is pending; loaded() and
     * loadFailed() clear it.
     */
    private boolean facebookLoading = false;
    private boolean admobLoading = false;

    private List<RewardsAdWrapper> rewardsAdWrapperList = new ArrayList<>();

    private RewardsVideoAdManager(Activity context){

        this.mContext = context;

        loadFacebookRewards();
        loadAdmobRewards();
    }

    /**
     * Once an instance exists, the context argument is ignored, so later callers share the first
     * Activity.
     */
    public static RewardsVideoAdManager getInstance(Activity context){
        if(mInstance == null){
            mInstance = new RewardsVideoAdManager(context);
        }

        return mInstance;
    }

    private void loadFacebookRewards(){

        if(!facebookLoading) {
            facebookLoading = true;

            // A new wrapper is made for every load and registers this manager as its listener
            // before loading.
            FacebookWrapper facebookWrapper = new FacebookWrapper(mContext);

            facebookWrapper.listener = this;
            facebookWrapper.initAd();
            facebookWrapper.loadAd();
        }
    }
    private void loadAdmobRewards(){

        if (!admobLoading) {
            admobLoading = true;

            AdmobRewardsAdWrapper admobRewardsAdWrapper = new AdmobRewardsAdWrapper(mContext);

            admobRewardsAdWrapper.listener = this;
            admobRewardsAdWrapper.initAd();
            admobRewardsAdWrapper.loadAd();
        }
    }

    public boolean isAdReady(){
        // Counts only the wrappers that have reported loaded and are not yet taken by showAd.
        return rewardsAdWrapperList.size() > 0;
    }

    /**
     * Takes wrappers in ascending level order; a wrapper whose showAd returns false is dropped for
     * good. With none shown, the failed result is posted and the loads are restarted.
     */
    public void showAd(String actionId, int position){

        boolean showed = false;
        while(rewardsAdWrapperList.size() > 0){
            RewardsAdWrapper adWrapper = rewardsAdWrapperList.remove(0);
            LogUtil.log(adWrapper.toString());
            showed = adWrapper.showAd(actionId, position);
            if(showed) break;
        }

        if(showed){
            OnAdStatusEvent event = new OnAdStatusEvent();
            event.status = "DisplayADStart";
            event.position = position;
            EventBus.getDefault().post(event);
        }else{
            // Lets the caller know that no ad played for this actionId and position.
            OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
            event.actionId = actionId;
            event.position = position;
            event.result = false;
            EventBus.getDefault().post(event);

            // Each load is skipped while its network's flag is still set, so a pending load is not
            // duplicated.
            loadFacebookRewards();
            loadAdmobRewards();
        }
    }

    @Override
    public void loaded(RewardsAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookWrapper){
            facebookLoading = false;
        }else if(adWrapper instanceof AdmobRewardsAdWrapper){
            admobLoading = false;
        }

        // Inserts before the first wrapper with a higher level, so equal levels keep arrival
        // order.
        int index = rewardsAdWrapperList.size();
        // Example: with levels [1, 3] queued, a level-2 wrapper stops at i = 1, giving [1, 2, 3];
        // a second level-3 wrapper finds no higher level and goes to the end.
        for(int i = 0; i < rewardsAdWrapperList.size(); i++){
            if(adWrapper.level < rewardsAdWrapperList.get(i).level){
                index = i;
                break;
            }
        }
        rewardsAdWrapperList.add(index, adWrapper);
    }

    @Override
    public void showed(RewardsAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookWrapper){
            // The pending flag was already cleared in loaded, so this starts a fresh load for the
            // network just shown.
            loadFacebookRewards();
        }else if(adWrapper instanceof AdmobRewardsAdWrapper){
            loadAdmobRewards();
        }

        adWrapper.release();
    }

    @Override
    public void loadFailed(RewardsAdWrapper adWrapper) {

        if(adWrapper instanceof FacebookWrapper){
            facebookLoading = false;
            // A failed load is retried at once, with no delay or limit.
            loadFacebookRewards();
        }else if(adWrapper instanceof AdmobRewardsAdWrapper){
            admobLoading = false;
            loadAdmobRewards();
        }
    }

    public void release() {
        // Clears only the static reference; the next getInstance builds a new manager and starts
        // new loads.
        mInstance = null;
    }
}
