/*
 * Holds the ad-network name constants and reads, for each reward placement, an ordered list of
 * network names from the remote ad configuration. initInstance creates a single instance.
 * getPriorityList maps a placement number to a config key through getAdLocationName and reads the
 * JSON array stored under that key. The two private helpers build fixed fallback lists.
 */
package commonsdk.test.com.clearvirus.util.ad;

import android.content.Context;

import commonsdk.test.com.clearvirus.CommonSdkApplication;
import commonsdk.test.com.clearvirus.util.common.Constant;
import commonsdk.test.com.clearvirus.util.firebase.FirebaseServerConfigUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告优先级管理
 */

public class PriorityAdsManager {

    public static final String AD_TYPE_ADMOB = "admob";
    public static final String AD_TYPE_FB = "facebook";
    public static final String AD_TYPE_MOPUB = "mopub";


    public static final String AD_TYPE_ADMOB_INTERSTITIAL = "admob_interstitial";
    public static final String AD_TYPE_ADMOB_NATIVE = "admob_native";
    public static final String AD_TYPE_ADMOB_BANNER = "admob_banner";


    public static final String AD_TYPE_FB_INTERSTITIAL = "fb_interstitial";

    public static final String AD_TYPE_NONE = "none";


    private static PriorityAdsManager instance;
    /**
     * Returns the existing instance when there is one, so later calls ignore their arguments; the
     * constructor keeps neither argument.
     */
    public static PriorityAdsManager initInstance(Context context, CommonSdkApplication commonSdkApplication) {
        if (instance != null) return instance;
        instance = new PriorityAdsManager(context,commonSdkApplication);

        return instance;
    }

    private PriorityAdsManager(Context context, CommonSdkApplication commonSdkApplication) {

    }


    // 从 Firebase 远程配置读取优先级
    public List<String> getPriorityList(Context context, int position) {
        // Stays null unless the config object exists and holds an array under the location key.
        // The list is created only after getJSONArray succeeds, so a missing key returns null
        // rather than an empty list.
        List<String> priorityList=null;

        JSONObject jsonObject;

        jsonObject=FirebaseServerConfigUtil.getAdConfigServer(context);

        if (jsonObject!=null) {
            try {
                // Example: position Constant.revive maps to the key "revive", and a stored array
                // ["admob","facebook"] becomes a list with those two names in that order.
                JSONArray jsonArray = jsonObject.getJSONArray(getAdLocationName(position));
                priorityList=new ArrayList<>();

                for(int i=0;i<jsonArray.length();i++){
                    // An element that cannot be read is logged and skipped, so the list can be
                    // shorter than the array.
                    try {
                        priorityList.add(jsonArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return priorityList;

    }



    //oooooooo默认优先级oooooooo
    private List<String> setDefaultPriorityList(Context context) {
        // Returns a new one-item list naming Admob; the context argument is not read.
        List<String> priorityList=new ArrayList<String>();
        priorityList.add(AD_TYPE_ADMOB);
        return priorityList;
    }

    private List<String> setDefaultPriorityListforCharge(Context context) {
        List<String> priorityList=new ArrayList<String>();
        priorityList.add(AD_TYPE_NONE);
        return priorityList;
    }

    /**
     * Maps each of the five placement constants to its config key; any other value falls to the
     * default branch.
     */
    public static String getAdLocationName(int position) {
        String position_name="";

        switch (position) {
            case Constant.lottery:
                position_name="lottery";
                break;
            case Constant.revive:
                position_name="revive";
                break;
            case Constant.energy:
                position_name="energy";
                break;
            case Constant.freeUpgrade:
                position_name="freeUpgrade";
                break;
            case Constant.doubleIncome:
                position_name="doubleIncome";
                break;
            default:
                position_name="";
        }

        return position_name;


    }


}
