/*
 * Wraps a Facebook Audience Network interstitial behind the InterstitialAdWrapper contract using
 * two fields. pendingInterstitialAd is the request in flight, and interstitialAd is the last one
 * that loaded. loadAd builds a new pending ad for the placement at level_temp, onAdLoaded promotes
 * it, and onError moves on to the next placement. showAd shows only the promoted ad while it is
 * fresh, and release destroys both.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.util.ad.PriorityAdsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Function：FB全屏广告action封装实现类<br/>
 */

public class FacebookInterstitialAdWrapper extends InterstitialAdWrapper
{
    private InterstitialAd interstitialAd=null;
    private InterstitialAd pendingInterstitialAd=null;

    public FacebookInterstitialAdWrapper(Context context)
    {
        super(context);
        type = PriorityAdsManager.AD_TYPE_FB;
    }
    public boolean initAd()
    {
        placementIdList = new ArrayList<>();
        placementIdList.add("YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

        return true;
    }

    /**
     * Destroys the loaded ad and the pending request and clears both references.
     */
    public void release()
    {
        if(interstitialAd!=null)
        {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if(pendingInterstitialAd!=null)
        {
            pendingInterstitialAd.destroy();
            pendingInterstitialAd = null;
        }
    }


    public void loadAd()
    {

        if (level_temp < placementIdList.size())
        {
            // Registers the test device with AdSettings before each request.
            AdSettings.addTestDevice("YOUR_FB_TEST_DEVICE_ID");

            // A previous pending request is destroyed only if it was never promoted. Once
            // onAdLoaded has made it interstitialAd, destroying it here would break the ad that
            // showAd uses.
            if (pendingInterstitialAd != null && pendingInterstitialAd != interstitialAd)
            {
                pendingInterstitialAd.destroy();
            }
            pendingInterstitialAd = new InterstitialAd(mContext, placementIdList.get(level_temp));
            pendingInterstitialAd.setAdListener(interstitialAdListener);
            pendingInterstitialAd.loadAd();

        }
        else
        {
            if (listener != null)
            {
                listener.loadFailed(FacebookInterstitialAdWrapper.this);
            }
        }
    }

    public boolean showAd(String actionId,int position)
    {
        this.actionId=actionId;
        this.position=position;

        long curtime = System.currentTimeMillis();

        if(interstitialAd!=null)
        {
            // The ad is stale 2400000 ms (40 minutes) after the load. The method returns what the
            // SDK's show returns, so false covers no ad, an unloaded or stale ad, and a refused
            // show.
            if (interstitialAd.isAdLoaded() && (curtime - FacebookInterstitialAdWrapper.this.loaded_time < 2400000l))
            {
                return interstitialAd.show();
            }

        }
        return false;
    }
    public String toString()
    {
        return "FacebookInterstitialAdWrapper:" + FacebookInterstitialAdWrapper.this.hashCode()+"|actionId="+actionId+"|position="+position+"|level="+level;
    }

    InterstitialAdListener interstitialAdListener =new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

            OnAdStatusEvent eventAdClose = new OnAdStatusEvent();
            eventAdClose.status = "DisplayADExit";
            // position is static on the parent class, so this reports the value from the latest
            // showAd call.
            eventAdClose.position = InterstitialAdWrapper.position;
            EventBus.getDefault().post(eventAdClose);

            if (listener != null)
            {
                listener.showed(FacebookInterstitialAdWrapper.this);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError)
        {
            // When the pending request fails, the next placement is tried. With one placement,
            // this ends in loadFailed.
            level_temp++;
            loadAd();
        }

        @Override
        public void onAdLoaded(Ad ad)
        {
            // The earlier loaded ad is destroyed before the pending one replaces it, unless the
            // two are the same object, so at most one loaded ad is held.
            if (interstitialAd != null && interstitialAd != pendingInterstitialAd)
            {
                interstitialAd.destroy();
            }
            interstitialAd=pendingInterstitialAd;
            level=level_temp;
            loaded_time= System.currentTimeMillis();
            if (listener != null)
            {
                listener.loaded(FacebookInterstitialAdWrapper.this);
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };
}
