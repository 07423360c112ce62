/*
 * Turns one position's section of the popup config JSON into ad settings: a priority order, ad id
 * entries merged into the caller's map, two switches and two rates. The constructor stores its
 * arguments and then calls setJson once, which passes that section to each setter in turn; the
 * getters only return what was parsed. Every setter catches its own failure, so a missing or
 * wrongly typed key leaves its default: null priority list, unchanged map, false switches, zero
 * rates.
 */
package commonsdk.test.com.clearvirus.util.ad.manager.magic;

import android.content.Context;
import android.text.TextUtils;

import commonsdk.test.com.clearvirus.util.firebase.FirebaseServerConfigUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdServerConfig {

    private Context mContext;
    private String mPosition;
    private HashMap<String,String> adidMap;
    private List<String> priorityList;
    private boolean MCSwitch = false;
    private boolean SkipSwitch = false;
    private int MCNativeRate = 0;
    private int MCBannerRate = 0;

    /**
     * The caller's map is kept by reference and filled in place by setAdidMap, so server entries
     * are visible to the caller and replace any value it already held under the same key.
     */
    public AdServerConfig(Context context,String position,HashMap<String,String> adidMap){
        this.mContext = context;
        this.mPosition = position;
        this.adidMap = adidMap;
        // setJson reads mContext and mPosition, so it must run after both are assigned.
        setJson();
    }


    /**
     * If the popup config or this position's section cannot be read, the exception is caught here
     * and no setter runs, so every field keeps its default.
     */
    private void setJson() {
        try{
            JSONObject jsonObject = FirebaseServerConfigUtil.getPopupConfigServerJSON(mContext).getJSONObject(mPosition);
            setPriorityList(jsonObject);
            setAdidMap(jsonObject);
            setSkipSwitch(jsonObject);
            setMCSwitch(jsonObject);
            setMCBannerRate(jsonObject);
            setMCNativeRate(jsonObject);
        }catch (Exception ignore){

        }
    }


    private void setPriorityList(JSONObject jsonObject){
        try{
            String priority = jsonObject.getString("priority");
            if(TextUtils.isEmpty(priority)){
                return;
            }
            // A value of "," splits to an empty array because trailing empty strings are dropped,
            // so the length check leaves priorityList null; "a,b" gives [a, b].
            String[] priorityArray = priority.split(",");
            if(priorityArray.length > 0) {
                // Arrays.asList returns a fixed-size list backed by the array, so callers of
                // getPriorityList cannot add or remove entries.
                priorityList = Arrays.asList(priorityArray);
            }
        }catch (JSONException ignored){
        }
    }

    private void setAdidMap(JSONObject jsonObject){
        try {
            String adid = jsonObject.getString("adid");
            // The adid value is parsed as a second JSON object that maps ad names to ids.
            JSONObject adidObject = new JSONObject(adid);
            Iterator<String> iterator = adidObject.keys();
            while (iterator.hasNext()){
                // Catching per key lets one bad entry be skipped while the remaining keys are
                // still copied.
                try{
                    String adNameKey = iterator.next();
                    String adIdStr = adidObject.getString(adNameKey);
                    adidMap.put(adNameKey,adIdStr);
                }catch (Exception ignore){
                }
            }
        }catch (Exception ignore){
        }
    }

    private void setMCNativeRate(JSONObject jsonObject) {
        int rate = 0;
        try{
            rate = jsonObject.getInt("mc_native_rate_1");
        }catch (Exception ignore){
        }
        // If the key is absent or its value cannot be read as an int, the rate stays 0.
        this.MCNativeRate = rate;
    }

    private void setMCBannerRate(JSONObject jsonObject) {
        int rate = 0;
        try{
            rate = jsonObject.getInt("mc_banner_rate_1");
        }catch (Exception ignore){
        }
        this.MCBannerRate = rate;
    }

    private void setMCSwitch(JSONObject jsonObject) {
        boolean open = false;
        try{
            open = jsonObject.getBoolean("m_c_1");
        }catch (Exception ignore){
        }
        this.MCSwitch = open;
    }

    private void setSkipSwitch(JSONObject jsonObject) {
        boolean open = false;
        try{
            open = jsonObject.getBoolean("m_skip");
        }catch (Exception ignore){
        }
        this.SkipSwitch = open;
    }



    public List<String> getPriorityList() {
        return priorityList;
    }

    public HashMap<String, String> getAdidMap() {
        return adidMap;
    }

    public boolean getMCSwitch(){
        return MCSwitch;
    }

    public int getMCNativeRate(){
        return MCNativeRate;
    }

    public int getMCBannerRate() {
        return MCBannerRate;
    }

    public boolean getSkipSwitch(){
        return SkipSwitch;
    }
    
}
