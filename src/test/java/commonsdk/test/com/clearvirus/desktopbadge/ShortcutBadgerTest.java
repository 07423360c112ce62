/*
 * Checks that a badge count is broadcast only when something resolves the badge action. With a
 * receiver registered in the shadow package manager, applyCount returns true and sends the count,
 * the app's package and an activity class name. With none, applyCountOrThrow throws
 * ShortcutBadgeException, and applyCount returns false and sends nothing.
 */
package commonsdk.test.com.clearvirus.desktopbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import commonsdk.test.com.clearvirus.AppTest;
import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;

import java.util.List;

import org.junit.Test;

public class ShortcutBadgerTest extends AppTest {
    private static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

    @Test
    public void countGoesToTheLauncherThatReceivesIt() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        // Only this resolve entry makes a badge receiver available.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION), launcher);

        assertTrue(ShortcutBadger.applyCount(app, 3));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is inspected as the badge intent.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals(ACTION, badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", -1));
        assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
        // The class extra names AdUnityPlayerActivity, not the receiver's class.
        assertEquals(AdUnityPlayerActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void noLauncherReceiverIsAFailure() {
        try {
            ShortcutBadger.applyCountOrThrow(app, 1);
            fail();
        } catch (ShortcutBadgeException expected) {
        }
        assertFalse(ShortcutBadger.applyCount(app, 1));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
