/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package commonsdk.test.com.clearvirus.util.common;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CommonSDK";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
