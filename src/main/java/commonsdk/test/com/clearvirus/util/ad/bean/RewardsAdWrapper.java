/*
 * Abstract base for one rewarded-video ad source, in the same shape as the interstitial base:
 * subclasses implement init, load, show and release and report through the listener's loaded,
 * showed and loadFailed callbacks. It adds rewarded(), which records a reward event in Firebase
 * Analytics, and toString builds a JSON string of loaded time, level, type and, when set, the
 * shared action id and position.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract Rewards Ad Wrapper
 */

public abstract class RewardsAdWrapper {

    public long loaded_time = 0;
    public int level = 0;
    public int level_temp = 0;

    protected boolean rewarded = false;

    protected String type = "";

    public interface RewardsAdWrapperListener{
        void loaded(RewardsAdWrapper adWrapper);
        void showed(RewardsAdWrapper adWrapper);
        void loadFailed(RewardsAdWrapper adWrapper);
    }
    public RewardsAdWrapperListener listener = null;

    protected Context mContext = null;
    protected List<String> placementIdList = null;

    /**
     * Static and shared by all rewarded wrappers; these are separate from the interstitial base's
     * fields of the same name.
     */
    public static String actionId = "";
    public static int position = 0;

    public RewardsAdWrapper(Context context){
        this.mContext = context;
    }

    public abstract boolean initAd();
    public abstract void loadAd();
    public abstract boolean showAd(String actionId, int position);
    public abstract void release();

    /**
     * Logs the event with no parameters, so mContext must have been set by the constructor before
     * this is called.
     */
    public void rewarded(){
        FirebaseAnalytics.getInstance(mContext).logEvent("ad_rewarded_1", null);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("loaded_time", loaded_time);
            json.put("level", level);
            json.put("type", type);
            if(!TextUtils.isEmpty(RewardsAdWrapper.actionId)){
                json.put("actionId", RewardsAdWrapper.actionId);
                json.put("position", RewardsAdWrapper.position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
