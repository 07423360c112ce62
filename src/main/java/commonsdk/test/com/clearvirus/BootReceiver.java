/*
 * Starts LocalService on each incoming broadcast, dropping repeats that arrive within half a
 * second of the last handled one.
 */
package commonsdk.test.com.clearvirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import commonsdk.test.com.clearvirus.service.LocalService;

public class BootReceiver extends BroadcastReceiver {


    private static final long HANDLE_TIME_INTERVAL = 500;

    private static long sLastHandleTime = 0;

    protected final String TAG = getClass().getSimpleName();

    /**
     * Static timestamp shared by all instances; e.g. handled at 1000 ms, a call at 1300 is dropped
     * (300 ≤ 500), one at 1501 passes.
     */
    private static boolean isHandle() {
        long cur = System.currentTimeMillis();
        if (cur - sLastHandleTime > HANDLE_TIME_INTERVAL) {
            sLastHandleTime = cur;
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isHandle()) {
            return;
        }


        try {
        	Intent i = new Intent(context, LocalService.class);
        	// From Android O, starting a service from the background requires
        	// startForegroundService.
        	if(android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.O){
                context.startForegroundService(i);
            }else{
                context.startService(i);
            }
        } catch (Error  e) {
            e.printStackTrace();
        }
    }
}
