/*
 * Wraps one Google Mobile Ads interstitial behind the InterstitialAdWrapper contract. initAd fills
 * the list of ad unit ids, and loadAd requests the unit at index level_temp. The shared AdListener
 * either records the load time and level, or advances level_temp and tries the next unit. showAd
 * shows the ad only while it is loaded and fresh; closing the ad posts an exit event and reports
 * back to the wrapper's listener.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.util.ad.PriorityAdsManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Function：admob全屏广告action封装实现类<br/>
 */

public class AdmobInterstitialAdWrapper extends InterstitialAdWrapper
{
    private InterstitialAd interstitialAd=null;


    public AdmobInterstitialAdWrapper(Context context)
    {
        super(context);
        type = PriorityAdsManager.AD_TYPE_ADMOB;
    }

    public boolean initAd()
    {
        // Must run before loadAd, which indexes this list. The list holds one unit, so a single
        // failure exhausts it.
        placementIdList = new ArrayList<>();
        placementIdList.add("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        return true;
    }

    public void release()
    {

    }

    public void loadAd()
    {

        // Once level_temp has passed the last id, every unit has failed, so the listener gets
        // loadFailed instead of another request.
        if (level_temp < placementIdList.size()) {

            AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID")
                    .build();

            // A new InterstitialAd is built for each attempt, so this field always holds the most
            // recent request.
            interstitialAd = new InterstitialAd(mContext);

            interstitialAd.setAdUnitId(placementIdList.get(level_temp));
            interstitialAd.setAdListener(admobInterstitialAdListener);

            interstitialAd.loadAd(adRequest);

        } else {
            if (listener != null)
            {
                listener.loadFailed(AdmobInterstitialAdWrapper.this);
            }
        }
    }

    public boolean showAd(String actionId,int position)
    {
        // actionId and position are static on the parent class. Every interstitial wrapper
        // therefore shares these values, and onAdClosed later reports them.
        this.actionId=actionId;
        this.position=position;

            long curtime = System.currentTimeMillis();
        boolean shown=false;

        if(interstitialAd!=null) {

            // The ad counts as stale 2400000 ms (40 minutes) after onAdLoaded stamped loaded_time,
            // and a stale or unloaded ad returns false. Any exception from show is swallowed,
            // which leaves shown false.
            if (interstitialAd.isLoaded() && (curtime - loaded_time) < 2400000l)
            {
                try
                {
                    interstitialAd.show();
                    shown=true;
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
        return "AdmobInterstitialAdWrapper:" + AdmobInterstitialAdWrapper.this.hashCode()+"|actionId="+actionId+"|position="+position+"|level="+level;
    }

     AdListener admobInterstitialAdListener = new AdListener() {

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            loaded_time=System.currentTimeMillis();
            // level records the unit index that actually loaded, while level_temp is the index
            // being tried.
            level=level_temp;


            if (listener != null)
            {
                listener.loaded(AdmobInterstitialAdWrapper.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            super.onAdFailedToLoad(errorCode);

            // Moves to the next unit and retries. With one unit, level_temp becomes 1 and the next
            // loadAd reports loadFailed.
            level_temp++;
            loadAd();

        }

        @Override
        public void onAdClosed()
        {
            super.onAdClosed();

            OnAdStatusEvent eventAdClose = new OnAdStatusEvent();
            eventAdClose.status = "DisplayADExit";
            eventAdClose.position = InterstitialAdWrapper.position;
            EventBus.getDefault().post(eventAdClose);


            if(listener!=null)
            {
                listener.showed(AdmobInterstitialAdWrapper.this);
            }


        }



        @Override
        public void onAdOpened()
        {
            super.onAdOpened();
        }

        @Override
        public void onAdLeftApplication()
        {
            super.onAdLeftApplication();
        }
    };
}
