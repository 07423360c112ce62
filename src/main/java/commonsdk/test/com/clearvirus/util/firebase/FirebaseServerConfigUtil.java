/*
 * Reads the configuration strings that FirebaseFunctionsUtil caches in the local config
 * preferences and turns them into JSON objects or typed beans. Each reader checks that its key
 * exists and is non-empty, parses the stored string and descends into one named child: adList,
 * popUpConfig, cpmConfig or commonAdConfig. The JSON variants return null when the key is missing,
 * empty or unparsable. The bean variants return a fresh object whose fields keep their initial
 * values in those cases. Nothing is cached between calls, so each call re-reads preferences and
 * reflects the latest completed fetch.
 */
package commonsdk.test.com.clearvirus.util.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import commonsdk.test.com.clearvirus.bean.CpmConfig;
import commonsdk.test.com.clearvirus.bean.PopupConfig;
import commonsdk.test.com.clearvirus.bean.PopupConfigBean;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseServerConfigUtil {
    public static JSONObject getAdConfigServer(Context context) {
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        // contains() and the isEmpty check together mean that an absent key and a stored empty
        // string both give null.
        if (sp.contains("getAdConfig")) {
            String strData = sp.getString("getAdConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    // Only the adList child is returned. Stored text without it, or text that is
                    // not valid JSON, is printed by the catch and gives null.
                    jsObject = new JSONObject(strData).getJSONObject("adList");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return jsObject;
    }

    public static PopupConfig getPopupConfigServer(Context context) {
        // Created before any parsing, so callers get a non-null object even before any fetch has
        // stored data. Its fields then hold whatever PopupConfig's constructor gives them.
        PopupConfig popupConfig = new PopupConfig();
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        if (sp.contains("getPopupConfig")) {
            String strData = sp.getString("getPopupConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    jsObject = new JSONObject(strData).getJSONObject("popUpConfig");
                    // Fields are filled in order, and a JSONException from any later lookup aborts
                    // the rest. The result can therefore be partly filled: with "bs" missing,
                    // switcher and popinterval are set but bs stays at its initial value.
                    popupConfig.switcher = jsObject.getBoolean("switcher");
                    popupConfig.popinterval = jsObject.getLong("popinterval");
                    try {
                        // skipRt is optional. Its own catch lets a missing or non-integer value
                        // keep the default while parsing continues to the section objects.
                        popupConfig.skipRt = jsObject.getInt("skipRt");
                    } catch (Exception e) {
                    }
                    // The four sections bs, br, ws and wr share the same five fields, and each
                    // gets a new PopupConfigBean. All four are required, since a missing one
                    // throws into the outer catch.
                    JSONObject bs = jsObject.getJSONObject("bs");
                    popupConfig.bs = new PopupConfigBean();
                    popupConfig.bs.switcher = bs.getBoolean("switcher");
                    // org.json getInt accepts numbers and numeric strings and truncates fractions,
                    // so 2.7 becomes 2.
                    popupConfig.bs.delay = bs.getInt("delay");
                    popupConfig.bs.interval = bs.getInt("interval");
                    popupConfig.bs.show_count = bs.getInt("show_count");
                    popupConfig.bs.reopen = bs.getInt("reopen");

                    JSONObject br = jsObject.getJSONObject("br");
                    popupConfig.br = new PopupConfigBean();
                    popupConfig.br.switcher = br.getBoolean("switcher");
                    popupConfig.br.delay = br.getInt("delay");
                    popupConfig.br.interval = br.getInt("interval");
                    popupConfig.br.show_count = br.getInt("show_count");
                    popupConfig.br.reopen = br.getInt("reopen");

                    JSONObject ws = jsObject.getJSONObject("ws");
                    popupConfig.ws = new PopupConfigBean();
                    popupConfig.ws.switcher = ws.getBoolean("switcher");
                    popupConfig.ws.delay = ws.getInt("delay");
                    popupConfig.ws.interval = ws.getInt("interval");
                    popupConfig.ws.show_count = ws.getInt("show_count");
                    popupConfig.ws.reopen = ws.getInt("reopen");

                    JSONObject wr = jsObject.getJSONObject("wr");
                    popupConfig.wr = new PopupConfigBean();
                    popupConfig.wr.switcher = wr.getBoolean("switcher");
                    popupConfig.wr.delay = wr.getInt("delay");
                    popupConfig.wr.interval = wr.getInt("interval");
                    popupConfig.wr.show_count = wr.getInt("show_count");
                    popupConfig.wr.reopen = wr.getInt("reopen");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return popupConfig;
    }

    /**
     * Returns the raw popUpConfig object without the per-field lookups that getPopupConfigServer
     * applies, so callers can read keys it does not map.
     */
    public static JSONObject getPopupConfigServerJSON(Context context) {
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        if (sp.contains("getPopupConfig")) {
            String strData = sp.getString("getPopupConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    jsObject = new JSONObject(strData).getJSONObject("popUpConfig");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        return jsObject;
    }

    public static CpmConfig getCpmConfigServer(Context context){
        // As with popups, a new CpmConfig is returned even when the key is missing. Its four
        // fields are read in order, and a missing one stops the rest.
        CpmConfig cpmConfig = new CpmConfig();
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        if (sp.contains("getCpmConfig")) {
            String strData = sp.getString("getCpmConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    jsObject = new JSONObject(strData).getJSONObject("cpmConfig");
                    cpmConfig.externalSwitcher = jsObject.getBoolean("externalSwitcher");
                    cpmConfig.externalIntervalTime = jsObject.getLong("externalIntervalTime");
                    cpmConfig.bottomSwitcher = jsObject.getBoolean("bottomSwitcher");
                    cpmConfig.bottomIntervalTime = jsObject.getLong("bottomIntervalTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpmConfig;
    }

    /**
     * Raw counterpart of getCpmConfigServer. Returns null when the cached reply is absent, empty
     * or lacks cpmConfig.
     */
    public static JSONObject getCpmConfigServerJSON(Context context){
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        if (sp.contains("getCpmConfig")) {
            String strData = sp.getString("getCpmConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    jsObject = new JSONObject(strData).getJSONObject("cpmConfig");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsObject;
    }

    /**
     * This class offers only a JSON accessor for the common ad config. Callers read its keys from
     * the returned object, which is null until a fetch has stored one.
     */
    public static JSONObject getCommonAdConfigServerJSON(Context context){
        JSONObject jsObject = null;
        SharedPreferences sp = SharedPreferenceUtil.getLocalConfigShared(context);
        if (sp.contains("getCommonAdConfig")) {
            String strData = sp.getString("getCommonAdConfig", "");
            if (!TextUtils.isEmpty(strData)) {
                try {
                    jsObject = new JSONObject(strData).getJSONObject("commonAdConfig");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsObject;
    }
}
