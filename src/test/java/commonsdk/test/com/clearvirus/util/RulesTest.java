/*
 * Checks small rules across helpers. AdmobManager's stored index cycles over two ids, and
 * Stringutil's daily counters keep a "day,count" string that restarts on a new day. LoadAndChaView
 * clamps progress to 0–100. AppUtils builds the device model from the upper-cased manufacturer, or
 * the brand, or UNKNOWN, followed by the model with any maker prefix removed.
 */
package commonsdk.test.com.clearvirus.util;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import commonsdk.test.com.clearvirus.AppTest;
import commonsdk.test.com.clearvirus.util.ad.manager.AdmobManager;
import commonsdk.test.com.clearvirus.util.common.AppUtils;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;
import commonsdk.test.com.clearvirus.util.common.Stringutil;
import commonsdk.test.com.clearvirus.view.LoadAndChaView;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

public class RulesTest extends AppTest {
    /**
     * Captured when the test object is made, before any test changes it, so restoreZone can put it
     * back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void admobIndexWrapsOverItsTwoIds() {
        AdmobManager manager = new AdmobManager(app);
        SharedPreferences prefs = SharedPreferenceUtil.getMopubConfigShared(app);
        // From a fresh store the first step saves 1 and the second wraps back to 0.
        manager.setNextIndex();
        assertEquals(1, prefs.getInt("key_current_index_admob", -1));
        manager.setNextIndex();
        assertEquals(0, prefs.getInt("key_current_index_admob", -1));

        // Changing the second list entry and storing index 1 shows that getAdmobId reads the id at
        // the stored index.
        ReflectionHelpers.<List<String>>getField(manager, "admobList").set(1, "second");
        prefs.edit().putInt("key_current_index_admob", 1).commit();
        assertEquals("second", manager.getAdmobId());
    }

    @Test
    public void dailyCountersCountTodayAndRestartOnAnotherDay() {
        // Local noon, so the day cannot change during the test.
        TimeZone.setDefault(new SimpleTimeZone((12 - (int) (System.currentTimeMillis() / 3600000 % 24)) * 3600000, "noon"));
        SharedPreferences stat = SharedPreferenceUtil.getLocalStatShared(app);
        int today = Stringutil.getTodayDayInYear();
        Stringutil.handleDoubleSpeedShow(app);
        Stringutil.handleDoubleSpeedShow(app);
        // Two shows on the same day leave "day,2".
        assertEquals(today + ",2", stat.getString("double_speed_show", ""));

        // today % 366 + 1 is always a different day number (366 becomes 1), so the 7 stored clicks
        // belong to another day and the next click restarts the count at 1.
        stat.edit().putString("double_speed_lick", (today % 366 + 1) + ",7").commit();
        Stringutil.handleDoubleSpeedClick(app);
        assertEquals(today + ",1", stat.getString("double_speed_lick", ""));
    }

    @Test
    public void progressIsClampedToZeroToHundred() {
        LoadAndChaView view = new LoadAndChaView(app);
        // Values below 0 become 0, and values above 100 become 100.
        view.setProgress(-5);
        assertEquals(0, (int) ReflectionHelpers.getField(view, "progress"));
        view.setProgress(150);
        assertEquals(100, (int) ReflectionHelpers.getField(view, "progress"));
    }

    @Test
    public void deviceModelDropsTheManufacturerPrefix() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("samsung SM-G960F");
        // The maker prefix is removed, ignoring case, whether a space, underscore or hyphen
        // follows it.
        assertEquals("SAMSUNG SM-G960F", AppUtils.getDeviceModel());
        ShadowBuild.setModel("Samsung_SM-A505");
        assertEquals("SAMSUNG SM-A505", AppUtils.getDeviceModel());
        ShadowBuild.setModel("samsung-J7");
        assertEquals("SAMSUNG J7", AppUtils.getDeviceModel());
        ShadowBuild.setModel("Galaxy S9");
        // A model without the prefix is kept whole.
        assertEquals("SAMSUNG Galaxy S9", AppUtils.getDeviceModel());

        // With an empty manufacturer the brand is used; with an empty brand as well, UNKNOWN is
        // used.
        ShadowBuild.setManufacturer("");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 3");
        assertEquals("GOOGLE Pixel 3", AppUtils.getDeviceModel());
        ShadowBuild.setBrand("");
        assertEquals("UNKNOWN Pixel 3", AppUtils.getDeviceModel());
    }
}
