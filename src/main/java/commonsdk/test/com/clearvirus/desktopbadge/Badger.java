/*
 * Contract for putting a numeric badge on a launcher component, failing with
 * ShortcutBadgeException, and listing the launchers an implementation supports.
 */
package commonsdk.test.com.clearvirus.desktopbadge;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface Badger {
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}
