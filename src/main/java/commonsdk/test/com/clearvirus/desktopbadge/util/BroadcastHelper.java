/*
 * Reports whether any broadcast receiver matches an intent by asking the package manager with no
 * flags; a null or empty result list counts as no receiver, giving false.
 */
package commonsdk.test.com.clearvirus.desktopbadge.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {

    public static boolean canResolveBroadcast(Context context, Intent intent) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return receivers != null && receivers.size() > 0;
    }


}
