/*
 * Relays every broadcast it receives to the listener given at construction, without looking at the
 * intent.
 */
package commonsdk.test.com.clearvirus.util.IABUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Forwards the Play Store's "purchases updated" broadcast to a listener. */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is ignored, so which actions reach this call depends only on the filter the
        // receiver is registered with.
        mListener.receivedBroadcast();
    }
}
