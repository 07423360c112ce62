/*
 * Wraps the Google Mobile Ads rewarded video behind the RewardsAdWrapper contract and walks a list
 * of six ad unit ids until one loads. initAd must run first: it fills the list, obtains the
 * RewardedVideoAd from MobileAds and attaches the listener, and loadAd and showAd both rely on
 * these. When the video closes, the listener posts an exit event, then a reward-result event whose
 * result comes from the rewarded flag. It then logs to Flurry and reports back to the wrapper's
 * listener.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;
import commonsdk.test.com.clearvirus.util.ad.PriorityAdsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Function：admob视频广告action封装实现类<br/>
 */

public class AdmobRewardsAdWrapper extends RewardsAdWrapper
{
    private RewardedVideoAd rewardedVideoAd =null;


    public AdmobRewardsAdWrapper(Context context)
    {
        super(context);
        type = PriorityAdsManager.AD_TYPE_ADMOB;
    }

    public boolean initAd()
    {
        placementIdList = new ArrayList<>();
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_1");
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_2");
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_3");
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_4");
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_5");
        placementIdList.add("YOUR_ADMOB_REWARDED_AD_UNIT_ID_6");
        // Created once here and reused by every loadAd call, which only passes a different unit
        // id. Without initAd, loadAd would use a null field.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
        rewardedVideoAd.setRewardedVideoAdListener(admobRewardsAdListener);


        return true;
    }

    public void release()
    {

    }


    public void loadAd()
    {
        // level_temp indexes the unit to try next. For example, after failures on indices 0 to 5
        // it reaches 6, which equals the list size, so loadFailed is reported.
        if (level_temp < placementIdList.size())
        {


            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID")
                    .build();


            rewardedVideoAd.loadAd(placementIdList.get(level_temp), adRequest);

        }
        else
        {
            if (listener != null)
            {
                listener.loadFailed(AdmobRewardsAdWrapper.this);
            }
        }
    }

    public boolean showAd(String actionId,int position)
    {

        this.actionId=actionId;
        this.position=position;

        boolean shown=false;
        long curtime = System.currentTimeMillis();


        if(rewardedVideoAd!=null) {

            // The ad is shown only when it is loaded and less than 2400000 ms (40 minutes) have
            // passed since the load callback. The Flurry event is logged only when show did not
            // throw.
            if (rewardedVideoAd.isLoaded() && (curtime - loaded_time) < 2400000l)
            {
                try {
                    rewardedVideoAd.show();
                    shown=true;

                    FlurryAgent.logEvent("Admob Show");
                }
                catch (Exception ex)
                {

                }

            }
        }
        return shown;
    }



    public String toString()
    {
        return "AdmobRewardsAdWrapper:" + AdmobRewardsAdWrapper.this.hashCode()+"|actionId="+actionId+"|position="+position+"|level="+level;
    }

    RewardedVideoAdListener  admobRewardsAdListener =new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {

            loaded_time=System.currentTimeMillis();
            // level keeps the index that succeeded, and toString reports it.
            level=level_temp;
            if (listener != null)
            {
                listener.loaded(AdmobRewardsAdWrapper.this);
            }

        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {

            OnAdStatusEvent eventAdClose = new OnAdStatusEvent();
            eventAdClose.status = "DisplayADExit";
            eventAdClose.position = RewardsAdWrapper.position;
            EventBus.getDefault().post(eventAdClose);

            // rewarded was set by onRewarded or onRewardedVideoAdLeftApplication. Both branches
            // post an OnDoubleSpeedEvent that carries the static actionId and position from the
            // last showAd call. The branches differ only in the result, in which Flurry event is
            // logged, and in that only the true branch calls rewarded().
            if (rewarded)
            {
                //发送奖励事件
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = RewardsAdWrapper.actionId;
                event.result = true;
                event.position = RewardsAdWrapper.position;
                EventBus.getDefault().post(event);

                FlurryAgent.logEvent("Admob Show Complete");

                rewarded();
            }
            else
            {
                //发送奖励事件
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = RewardsAdWrapper.actionId;
                event.result = false;
                event.position = RewardsAdWrapper.position;
                EventBus.getDefault().post(event);

                FlurryAgent.logEvent("Admob Show is not complete");
            }

            // The wrapper's listener hears showed only after both events have been posted.
            if (listener != null)
            {
                listener.showed(AdmobRewardsAdWrapper.this);
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            rewarded=true;
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            rewarded=true;
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // Advances to the next unit id and retries through loadAd until the list runs out.
            level_temp++;
            loadAd();
        }

        @Override
        public void onRewardedVideoCompleted() {

        }
    };

}
