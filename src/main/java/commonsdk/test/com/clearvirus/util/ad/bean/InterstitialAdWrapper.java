/*
 * Abstract base for one interstitial ad source: a subclass implements initAd, loadAd, showAd and
 * release and reports progress through the listener's loaded, showed and loadFailed callbacks. The
 * level field is the sort key a manager uses to order loaded wrappers, and toString renders a
 * wrapper as JSON for logging.
 */
package commonsdk.test.com.clearvirus.util.ad.bean;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interstitial Ad Wrapper
 */

public abstract class InterstitialAdWrapper {

    public long loaded_time = 0;
    /**
     * Lower values are shown first, since InterstitialAdManager keeps loaded wrappers in ascending
     * level order.
     */
    public int level = 0;
    public int level_temp = 0;

    protected String type = "";

    /**
     * Static, so one value is shared by every wrapper and is written by no method in this class;
     * toString includes it only while it is non-empty.
     */
    public static String actionId = "";
    public static int position = 0;

    public interface InterstitialAdWrapperListener{
        void loaded(InterstitialAdWrapper adWrapper);
        void showed(InterstitialAdWrapper adWrapper);
        void loadFailed(InterstitialAdWrapper adWrapper);
    }
    public  InterstitialAdWrapperListener listener = null;

    protected Context mContext = null;
    protected List<String> placementIdList = null;

    public InterstitialAdWrapper(Context context){
        this.mContext = context;
    }

    public abstract boolean initAd();
    public abstract void loadAd();
    public abstract boolean showAd(String actionId, int position);
    public abstract void release();

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("loaded_time", loaded_time);
            json.put("level", level);
            json.put("type", type);
            if(!TextUtils.isEmpty(InterstitialAdWrapper.actionId)){
                json.put("actionId", InterstitialAdWrapper.actionId);
                json.put("position", InterstitialAdWrapper.position);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
