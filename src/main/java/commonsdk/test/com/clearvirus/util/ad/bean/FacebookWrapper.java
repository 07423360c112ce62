/*
 * Wraps a Facebook Audience Network rewarded video behind the RewardsAdWrapper contract and tries
 * six placement ids in order. pendingRewardedVideoAd holds the request in flight and
 * rewardedVideoAd holds the last loaded one. loadAd creates a pending ad for the placement at
 * level_temp, onAdLoaded promotes it, and onError moves on to the next placement. When the video
 * closes, an exit event and a reward-result event taken from the rewarded flag are posted, and the
 * wrapper's listener is told showed.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.flurry.android.FlurryAgent;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;
import commonsdk.test.com.clearvirus.util.ad.PriorityAdsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Function：FB广告action封装实现类<br/>
 */

public class FacebookWrapper extends RewardsAdWrapper
{
    private RewardedVideoAd rewardedVideoAd=null;
    private RewardedVideoAd pendingRewardedVideoAd=null;

    public FacebookWrapper(Context context)
    {
        super(context);
        type = PriorityAdsManager.AD_TYPE_FB;
    }
    public boolean initAd()
    {
        placementIdList = new ArrayList<>();
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_1");
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_2");
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_3");
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_4");
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_5");
        placementIdList.add("YOUR_FB_REWARDED_PLACEMENT_ID_6");

        return true;
    }

    /**
     * Destroys the loaded ad and any pending request and clears the references, so a later showAd
     * returns false until a new load succeeds.
     */
    public void release()
    {
        if(rewardedVideoAd!=null)
        {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if(pendingRewardedVideoAd!=null)
        {
            pendingRewardedVideoAd.destroy();
            pendingRewardedVideoAd = null;
        }
    }


    public void loadAd()
    {

        if (level_temp < placementIdList.size())
        {
            AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_ID");

            // A pending ad that was never promoted is destroyed before it is replaced; the
            // promoted one stays alive for showAd.
            if (pendingRewardedVideoAd != null && pendingRewardedVideoAd != rewardedVideoAd)
            {
                pendingRewardedVideoAd.destroy();
            }
            pendingRewardedVideoAd = new RewardedVideoAd(mContext, placementIdList.get(level_temp));
            pendingRewardedVideoAd.setAdListener(rewardedVideoAdListener);
            pendingRewardedVideoAd.loadAd();

        }
        else
        {
            if (listener != null)
            {
                listener.loadFailed(FacebookWrapper.this);
            }
        }
    }

    public boolean showAd(String actionId,int position)
    {
        this.actionId=actionId;
        this.position=position;

        long curtime = System.currentTimeMillis();
        boolean shown=false;

        if(rewardedVideoAd!=null)
        {
            // Requires a load less than 2400000 ms (40 minutes) ago. shown takes the SDK's return
            // value, and the Flurry event is logged whenever show was attempted, even if it
            // returned false.
            if (rewardedVideoAd.isAdLoaded() && (curtime - FacebookWrapper.this.loaded_time < 2400000l))
            {
                shown=rewardedVideoAd.show();
                FlurryAgent.logEvent("Fb Show");
            }

        }
        return shown;
    }

    public String toString()
    {
        return "FacebookWrapper:" + FacebookWrapper.this.hashCode()+"|actionId="+actionId+"|position="+position+"|level="+level;
    }

    RewardedVideoAdListener rewardedVideoAdListener =new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoCompleted()
        {
            // The reward flag is set both here, when the video finishes, and in onAdClicked.
            rewarded = true;

            FlurryAgent.logEvent("Fb Show Complete");
        }

        @Override
        public void onRewardedVideoClosed() {

            OnAdStatusEvent eventAdClose = new OnAdStatusEvent();
            eventAdClose.status = "DisplayADExit";
            eventAdClose.position = RewardsAdWrapper.position;
            EventBus.getDefault().post(eventAdClose);

            // Both branches post an OnDoubleSpeedEvent with the static actionId and position from
            // the last showAd call, and its result reflects rewarded. Only the true branch calls
            // rewarded(), while only the false branch logs to Flurry.
            if (rewarded)
            {
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = RewardsAdWrapper.actionId;
                event.result = true;
                event.position = RewardsAdWrapper.position;
                EventBus.getDefault().post(event);


                rewarded();
            }
            else
            {
                OnDoubleSpeedEvent event = new OnDoubleSpeedEvent();
                event.actionId = RewardsAdWrapper.actionId;
                event.result = false;
                event.position = RewardsAdWrapper.position;
                EventBus.getDefault().post(event);

                FlurryAgent.logEvent("Fb Show is not complete");
            }

            if (listener != null)
            {
                listener.showed(FacebookWrapper.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError)
        {
            // For example, a failure on placement index 2 makes level_temp 3 and requests index 3.
            // After index 5 fails, level_temp is 6 and loadFailed is reported.
            level_temp++;
            loadAd();
        }

        @Override
        public void onAdLoaded(Ad ad)
        {
            // Destroys the earlier loaded ad unless it is the same object, then promotes the
            // pending one and stamps the level and load time that showAd reads.
            if (rewardedVideoAd != null && rewardedVideoAd != pendingRewardedVideoAd)
            {
                rewardedVideoAd.destroy();
            }
            rewardedVideoAd=pendingRewardedVideoAd;
            level=level_temp;
            loaded_time= System.currentTimeMillis();
            if (listener != null)
            {
                listener.loaded(FacebookWrapper.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad)
        {
            rewarded = true;

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }


    };
}
