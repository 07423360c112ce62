/*
 * Keeps one lazily created shared instance that looks up the device vibrator through a passed
 * activity; InitDevice must run before DoOneShake, which vibrates for the given number of
 * milliseconds.
 */
package com.PELSALIX.NewSTG;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class ShakeClass {

    private static Activity activity;
    private static ShakeClass instance;
    private Vibrator mVibrator;

    public static ShakeClass getInstance(){
        if(instance == null)
            instance = new ShakeClass();
        return instance;
    }

    /**
     * The argument must be an Activity, or the cast throws ClassCastException.
     */
    public void InitDevice(Object ac){
        activity = (Activity) ac;
        mVibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void DoOneShake(long time){
        mVibrator.vibrate(time);
    }

}
