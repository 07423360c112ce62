/*
 * Reads one placement's ad settings from the remote common ad config: the constructor looks up the
 * JSON object for the given position and fills a priority list and an id map from it, and both
 * stay null if the config or keys are absent. Callers then query getPriorityList, getAdidMap or
 * getAdid, while getApplovinLevel reads a separate top-level value with a fallback.
 */
package commonsdk.test.com.clearvirus.util.ad.common;

import android.content.Context;
import android.text.TextUtils;

import commonsdk.test.com.clearvirus.util.firebase.FirebaseServerConfigUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdidManager {

    private Context mContext;
    private String mPosition;

    private List<String> priorityList;
    private String adid;
    private HashMap<String, String> adidMap;

    public AdidManager(Context context, String position){
        this.mContext = context;
        this.mPosition = position;

        getJson();
    }

    /**
     * Any failure, such as a missing position key, is swallowed and leaves both fields null.
     */
    private void getJson(){
        try{
            JSONObject commonConfigJsonObject = FirebaseServerConfigUtil.getCommonAdConfigServerJSON(mContext).getJSONObject(mPosition);
            setPriorityList(commonConfigJsonObject);
            setAdidMap(commonConfigJsonObject);
        }catch (Exception e){

        }
    }
    private void setPriorityList(JSONObject jsonObject){
        try{
            String priority = jsonObject.getString("priority");
            if(TextUtils.isEmpty(priority)){
                return;
            }
            // For example "admob,facebook" gives [admob, facebook], while "," splits to an empty
            // array, which the length check leaves as null.
            String[] priorities = priority.split(",");
            if(priorities.length > 0){
                // Arrays.asList gives a fixed-size list backed by the array, so callers of
                // getPriorityList cannot add to it.
                priorityList = Arrays.asList(priorities);
            }
        }catch (JSONException e){
        }
    }
    private void setAdidMap(JSONObject jsonObject){
        try{
            String adid = jsonObject.getString("adid");
            JSONObject adidJson = new JSONObject(adid);
            Iterator<String> jsonKeyIterator = adidJson.keys();
            while(jsonKeyIterator.hasNext()){
                try{
                    // Created only when the object has at least one key, so an empty adid object
                    // leaves the map null.
                    if(adidMap == null){
                        adidMap = new HashMap<String, String>();
                    }
                    String key = jsonKeyIterator.next();
                    adidMap.put(key, adidJson.getString(key));
                }catch (Exception e){
                }
            }
        }catch(Exception e){
        }
    }
    public HashMap<String, String> getAdidMap(){
        return adidMap;
    }

    public String getAdid(String position){

        if(adidMap != null && position != null){
            if(adidMap.containsKey(position)){
                return adidMap.get(position);
            }
        }

        return null;
    }
    public List<String> getPriorityList(){
        return priorityList;
    }

    /**
     * Returns the configured applovinLevel only when it is positive; zero, negative, missing or
     * unreadable values all give 6.
     */
    public static int getApplovinLevel(Context context){
        try{
            int applovinLevel = FirebaseServerConfigUtil.getCommonAdConfigServerJSON(context).getInt("applovinLevel");
            if(applovinLevel > 0){
                return applovinLevel;
            }
        }catch (Exception e){

        }
        return 6;
    }
}
