/*
 * Builds a badge-count intent naming the target component's package and class, checks that some
 * receiver resolves it, and only then broadcasts it. When nothing resolves, it throws instead,
 * which ShortcutBadger.applyCount turns into a false return.
 */
package commonsdk.test.com.clearvirus.desktopbadge.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import commonsdk.test.com.clearvirus.desktopbadge.Badger;
import commonsdk.test.com.clearvirus.desktopbadge.ShortcutBadgeException;
import commonsdk.test.com.clearvirus.desktopbadge.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher badge broadcast: any launcher that registers a receiver for it shows the count.
 */
public class DefaultBadger implements Badger {
    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    private static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    private static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    @Override
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
        Intent intent = new Intent(INTENT_ACTION);
        // The count goes in as a plain int extra, so a count of 0 is sent like any other value.
        intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
        intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
        intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
        // When BroadcastHelper.canResolveBroadcast reports false, the intent is never sent and the
        // caller gets the exception.
        if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
            throw new ShortcutBadgeException("No launcher receives " + INTENT_ACTION);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Not tied to a launcher package: it serves whichever launcher receives the broadcast.
     */
    @Override
    public List<String> getSupportLaunchers() {
        // A fresh empty list on each call, so no caller shares or alters a common list.
        return new ArrayList<>();
    }
}
