package commonsdk.test.com.clearvirus.desktopbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import commonsdk.test.com.clearvirus.desktopbadge.impl.DefaultBadger;

/**
 * Sets the count shown on the app's launcher icon; a count of 0 removes the badge.
 */
public class ShortcutBadger {

    private static final Badger BADGER = new DefaultBadger();

    /**
     * Returns false instead of throwing when no launcher takes the badge.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        try {
            applyCountOrThrow(context, badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    public static void applyCountOrThrow(Context context, int badgeCount) throws ShortcutBadgeException {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            throw new ShortcutBadgeException("Unable to find launch intent for package " + context.getPackageName());
        }
        ComponentName componentName = launchIntent.getComponent();
        BADGER.executeBadge(context, componentName, badgeCount);
    }

    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
