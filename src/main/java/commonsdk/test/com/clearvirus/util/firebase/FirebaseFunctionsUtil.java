/*
 * Fetches four server-side configurations through Firebase callable HTTPS functions and caches
 * each raw JSON reply in the local config SharedPreferences, where FirebaseServerConfigUtil later
 * reads it back by the same key. Each method builds its request with
 * AppUtils.getBaseServerParamObject and skips the call when that yields null. Otherwise it returns
 * at once, and a completion listener finishes the work asynchronously. On success the listener
 * stores the JSON under a key, then sets a per-config flag and a timestamp in the local stat
 * preferences. The timestamp therefore records when the reply arrived, not when the request was
 * sent. Failures are only printed, and previously cached values stay in place.
 */
package commonsdk.test.com.clearvirus.util.firebase;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import commonsdk.test.com.clearvirus.util.common.AppUtils;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import org.json.JSONObject;

public class FirebaseFunctionsUtil {
    /**
     * 获取广告配置信息
     */
    public static void getAdConfig(final Context context) {
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
        JSONObject objectParam = AppUtils.getBaseServerParamObject(context);
        // A null parameter object ends the method silently, so no request is made and no
        // preference is touched.
        if (objectParam == null) return;
        mFunctions
                .getHttpsCallable("getAdConfig")
                .call(objectParam)
                .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                    @Override
                    public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                        try {
                            // This continuation runs on either success or failure; if the task
                            // has failed then getResult() throws and the error is logged below.
                            JSONObject jsonObject = new JSONObject(task.getResult().getData().toString());
                            // The reply is round-tripped through JSONObject before it is stored. A
                            // body whose toString() is not valid JSON throws above and nothing is
                            // written. A valid body is stored in its re-serialised form.
                            SharedPreferenceUtil.getLocalConfigShared(context).edit().putString("getAdConfig", jsonObject.toString()).commit();
                            // The flag and timestamp go to a different preferences file in a
                            // separate commit after the config string. The flag is only ever set
                            // to true here and never cleared.
                            SharedPreferenceUtil.getLocalStatShared(context).edit().putBoolean("server_ad_config", true).putLong("last_server_ad_config_time", System.currentTimeMillis()).commit();
                        } catch (Throwable e) {
                            // Any failure lands here, including a null result data, whose
                            // toString() throws. Both the cached config and the stat entries keep
                            // their earlier values.
                            e.printStackTrace();
                        }
                    }

                    ;
                });

    }


    /**
     * 获取弹窗配置信息
     */
    public static void getPopupConfig(final Context context) {
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
        JSONObject objectParam = AppUtils.getBaseServerParamObject(context);
        if (objectParam == null) return;
        // Same request, cache and stamp sequence as getAdConfig. The string is stored under
        // "getPopupConfig", which the reader expects to hold a popUpConfig object.
        mFunctions
                .getHttpsCallable("getPopupConfig")
                .call(objectParam)
                .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                    @Override
                    public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                        try {
                            // This continuation runs on either success or failure; if the task
                            // has failed then getResult() throws and the error is logged below.
                            JSONObject jsonObject = new JSONObject(task.getResult().getData().toString());
                            SharedPreferenceUtil.getLocalConfigShared(context).edit().putString("getPopupConfig", jsonObject.toString()).commit();
                            SharedPreferenceUtil.getLocalStatShared(context).edit().putBoolean("server_popup_config", true).putLong("last_server_popup_config_time", System.currentTimeMillis()).commit();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                });

    }


    /**
     * Follows the same sequence as getAdConfig and differs only in the function name and the keys
     * it writes.
     */
    public static void getCpmConfig(final Context context){
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
        JSONObject objectParam = AppUtils.getBaseServerParamObject(context);
        if (objectParam == null) return;
        // The callable is named "getCPMConfig", but the cache key below is "getCpmConfig", and the
        // reader looks up the latter. Renaming one string does not rename the other.
        mFunctions
                .getHttpsCallable("getCPMConfig")
                .call(objectParam)
                .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                    @Override
                    public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                        try {
                            // Reading the result of an unsuccessful task throws, so failures take
                            // the catch path and skip both preference writes.
                            JSONObject jsonObject = new JSONObject(task.getResult().getData().toString());
                            SharedPreferenceUtil.getLocalConfigShared(context).edit().putString("getCpmConfig", jsonObject.toString()).commit();
                            // The stat keys server_cpm_config and last_server_cpm_config_time are
                            // distinct from the other configs' keys, so each fetch tracks its own
                            // freshness.
                            SharedPreferenceUtil.getLocalStatShared(context).edit().putBoolean("server_cpm_config", true).putLong("last_server_cpm_config_time", System.currentTimeMillis()).commit();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                });
    }

    /**
     * 获取资源拉取管理加载广告配置
     */
    public static void getCommonAdConfig(final Context context) {
        FirebaseFunctions mFunctions = FirebaseFunctions.getInstance();
        JSONObject objectParam = AppUtils.getBaseServerParamObject(context);
        if (objectParam == null) return;
        mFunctions
                .getHttpsCallable("getCommonAdConfig")
                .call(objectParam)
                .addOnCompleteListener(new OnCompleteListener<HttpsCallableResult>() {
                    @Override
                    public void onComplete(@NonNull Task<HttpsCallableResult> task) {
                        try {
                            // This continuation runs on either success or failure; if the task
                            // has failed then getResult() throws and the error is logged below.
                            JSONObject jsonObject = new JSONObject(task.getResult().getData().toString());
                            // Stored under "getCommonAdConfig".
                            // FirebaseServerConfigUtil.getCommonAdConfigServerJSON expects a
                            // commonAdConfig object inside it.
                            SharedPreferenceUtil.getLocalConfigShared(context).edit().putString("getCommonAdConfig", jsonObject.toString()).commit();
                            SharedPreferenceUtil.getLocalStatShared(context).edit().putBoolean("server_common_ad_config", true).putLong("last_server_common_ad_config_time", System.currentTimeMillis()).commit();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    ;
                });

    }
}
