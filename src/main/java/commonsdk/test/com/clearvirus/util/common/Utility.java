/*
 * Static helpers that read device state: whether the screen is off, whether the lock screen is
 * showing, and whether a timestamp falls on today's calendar day.
 */
package commonsdk.test.com.clearvirus.util.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import java.util.Calendar;

public class Utility {
	public static boolean isScreenOff(Context context){
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE); 
		// Above API 19 uses isInteractive; older levels fall back to isScreenOn.
		if(Build.VERSION.SDK_INT > 19){
			return !pm.isInteractive();
		}else{
			return !pm.isScreenOn();
		}
	}
	
	public static boolean isKeyguardLocked(Context context) {
	    KeyguardManager keyguardManager =
	        (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
		    return true;
		}
	    if (Build.VERSION.SDK_INT >= 16) {
	        return keyguardManager.isKeyguardLocked();
	    } else if (Build.VERSION.SDK_INT >= 14) {
	            // On API 14 and 15 the method is called by reflection, and any failure yields
	            // false.
	            try {
	                return (boolean) KeyguardManager.class
	                        .getDeclaredMethod("isKeyguardLocked").invoke(keyguardManager);
	        } catch (Exception e) {
	        }
	    }
	    return false;
	}
	
	public static boolean isToday(long milliseconds)
	{
	    boolean b = false;
	    long timeDiff = System.currentTimeMillis() - milliseconds;
	    // Only timestamps less than a day old are compared, so matching day-of-year numbers cannot
	    // come from different years.
	    if (timeDiff < 24 * 60 * 60 * 1000) {
	        Calendar today = Calendar.getInstance();
	        Calendar otherDay = Calendar.getInstance();
	        otherDay.setTimeInMillis(milliseconds);
	        int day = today.get(Calendar.DAY_OF_YEAR);
	        int day2 = otherDay.get(Calendar.DAY_OF_YEAR);
	        if (day == day2) {
	            b = true;
	        }
	    }
	    return b;
	}

}
