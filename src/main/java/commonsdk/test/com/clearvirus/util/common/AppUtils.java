/*
 * Gathers device and app facts (Android ID, OS release, a maker-plus-model label, the version
 * code) and joins them with stored channel values into one JSON object of request parameters. It
 * also reports whether a package is installed and whether the user counts as VIP.
 */
package commonsdk.test.com.clearvirus.util.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // An empty maker falls back to the brand, then to "UNKNOWN".
        if (manufacturer != null && manufacturer.isEmpty()) {
            manufacturer = Build.BRAND;
            if (manufacturer != null && manufacturer.isEmpty()) {
                manufacturer = "UNKNOWN";
            }
        }

        // The maker prefix is removed once, with its following space, underscore or hyphen, so
        // model "SAMSUNG SM-G960" with maker "samsung" gives "SAMSUNG SM-G960" rather than the
        // maker twice; model "Pixel 5" with maker "Google" gives "GOOGLE Pixel 5".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase() + " ")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "_")
                || model.toLowerCase().startsWith(manufacturer.toLowerCase() + "-")) {
            model = model.substring(manufacturer.length() + 1);
        } else if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            model = model.substring(manufacturer.length());
        }
        return manufacturer.toUpperCase() + " " + model;
    }

    public static int getAppVersion(Context context) {
        // Stays 0 when the package lookup fails.
        int version = 0;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static JSONObject getBaseServerParamObject(Context context){
        JSONObject object = new JSONObject();
        try{
            object.put("aid",getAndroidID(context));
            // The defaults "gp_origin" and "unknown" apply until the stat file holds channel or
            // sub_ch.
            object.put("channel", SharedPreferenceUtil.getLocalStatShared(context).getString("channel","gp_origin"));
            object.put("sub_ch", SharedPreferenceUtil.getLocalStatShared(context).getString("sub_ch","unknown"));
            object.put("version",getAppVersion(context));
            object.put("model",getDeviceModel());
            object.put("osver",getOSVersion());
        }catch (JSONException ignore){
            // Callers get null, not a partly filled object, when any put fails, so they must check
            // for null.
            return null;
        }
        return object;

    }

    public static boolean isInstalled(String packageName, Context context) {
        if(packageName == null){
            return false;
        }
        // Any failure during the lookup counts as not installed.
        boolean installed = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Exception e) {
        }
        return installed;
    }

    public static boolean isVip(Context context){
        boolean isValid = false;
        String jsonString = SharedPreferenceUtil.getLocalStatShared(context).getString(SharedPreferenceUtil.STAT_VIP_INFO,"");
        // Any non-empty stored vip_info string makes the user VIP; its content is not parsed.
        if(AdUnityPlayerActivity.isVip || !TextUtils.isEmpty(jsonString)){
            isValid = true;
        }
        return isValid;
    }

}
