/*
 * Rotates through a fixed list of AdMob ids and keeps the current index in the shared preferences
 * returned by getMopubConfigShared, so the rotation survives restarts. getAdmobId reads the id at
 * the stored index, and setNextIndex advances the index and wraps it.
 */
package commonsdk.test.com.clearvirus.util.ad.manager;

import android.content.Context;

import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * {id1,id2...}
 */
public class AdmobManager {

    private static final String KEY_CURRENT_INDEX_ADMOB = "key_current_index_admob";

    private Context mContext;
    /**
     * save admob group id
     */
    private List<String> admobList;

    public AdmobManager(Context context){
        this.mContext = context;
        setAdmobList();
    }

    public String getAdmobId(){
        String admobId = null;
        int current_index = 0;
        try{
            current_index = getCurrentIndex();
        }catch(Exception e){
            return admobId;
        }
        if(admobList.size() > 0){
            admobId = admobList.get(current_index);
        }
        return admobId;
    }

    /**
     * get current admob id index
     */
    private int getCurrentIndex() throws Exception{
        // Throwing here makes getAdmobId return null instead of indexing an empty list.
        if(getAdmobSize() == 0){
            throw new Exception("admob list not contain id");
        }
        return SharedPreferenceUtil.getMopubConfigShared(mContext).getInt(KEY_CURRENT_INDEX_ADMOB, 0);
    }

    public void setAdmobList(){
        admobList = new ArrayList<String>();
        // After construction the list always holds exactly two entries, so setNextIndex wraps the
        // index at 2.
        admobList.add("");
        admobList.add("");
    }

    private int getAdmobSize(){
        if(admobList != null){
            return admobList.size();
        }
        return 0;
    }

    /**
     * Example with two ids: a stored 0 becomes 1; a stored 1 becomes 2, and 2 % 2 == 0 resets it
     * to 0.
     */
    public void setNextIndex(){
        int current_index = SharedPreferenceUtil.getMopubConfigShared(mContext).getInt(KEY_CURRENT_INDEX_ADMOB, 0);
        int nextIndex = ++current_index;
        int admob_size = getAdmobSize();
        if(admob_size == 0){
            return;
        }
        if(nextIndex % admob_size == 0){
            nextIndex = 0;
        }

        // commit writes synchronously, so the next getAdmobId already sees the new index.
        SharedPreferenceUtil.getMopubConfigShared(mContext).edit().putInt(KEY_CURRENT_INDEX_ADMOB, nextIndex).commit();
    }
}
