/*
 * Exercises the re-engagement paths of the app. These are install-referrer broadcasts that set the
 * stored channel, boot, screen-on and user-present broadcasts handled through LocalService, the
 * RecallJobService run that starts the service and sends launcher badges, and the three recall
 * screens. Time-of-day rules are tested by moving the default time zone with setTime instead of
 * the clock, and restoreZone puts the zone back after each test. Results are read from the local
 * stat preferences and from Robolectric shadows of the notification manager, package manager and
 * application.
 */
package commonsdk.test.com.clearvirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.activity.RecallActivity1;
import commonsdk.test.com.clearvirus.activity.RecallActivity2;
import commonsdk.test.com.clearvirus.activity.RecallActivity3;
import commonsdk.test.com.clearvirus.service.LocalService;
import commonsdk.test.com.clearvirus.service.RecallJobService;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class RecallTest extends AppTest {
    /**
     * One hour in milliseconds, used to date leave and fetch times into the past.
     */
    private static final long H = 3600_000L;
    /**
     * The broadcast action a launcher must receive for a badge; badges() filters the sent
     * broadcasts by it.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    /**
     * Captured when the test instance is built, before any setTime call, so restoreZone returns to
     * the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the default time zone so that the local clock reads about minute m of the day now. */
    private static void setTime(int m) {
        // The shift is the wanted minute minus the current UTC minute of the day, wrapped into
        // -720..719. For example, m = 780 at UTC minute 600 gives (780 - 600 + 2160) % 1440 - 720
        // = 180, so the zone becomes GMT+03:00 and the local clock reads 13:00.
        int off = (int) ((m - System.currentTimeMillis() / 60000 % 1440 + 2160) % 1440) - 720;
        // Builds an ID such as GMT+03:00 or GMT-05:30 from the sign, hours and minutes of the
        // offset.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", off < 0 ? "-" : "+", Math.abs(off) / 60, Math.abs(off) % 60)));
    }

    private SharedPreferences stat() {
        return SharedPreferenceUtil.getLocalStatShared(app);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so the broadcast takes effect only once it is drained.
        idle();
    }

    private void refer(String referrer) throws Exception {
        // The referrer is URL-encoded as the store delivers it, so the receiver has to decode it.
        // A space arrives as a plus and ends up as an underscore in sub_ch.
        send(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", URLEncoder.encode(referrer, "UTF-8")));
    }

    private void assertChannel(String channel, String subCh) {
        // The same channel is expected under both the channel and the from keys.
        assertEquals(channel, stat().getString("channel", null));
        assertEquals(channel, stat().getString("from", null));
        assertEquals(subCh, stat().getString("sub_ch", null));
    }

    private ShadowNotificationManager notes() {
        return shadowOf(app.getSystemService(NotificationManager.class));
    }

    private void assertRecall(int id) {
        // The notification's content intent must open the game activity tagged with from = recall.
        Intent open = shadowOf(notes().getNotification(id).contentIntent).getSavedIntent();
        assertEquals(AdUnityPlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("recall", open.getStringExtra("from"));
    }

    private void runJob() {
        // Calls onStartJob directly with null parameters, so no JobScheduler is involved; the idle
        // after it lets the work the job posted run.
        Robolectric.buildService(RecallJobService.class).create().get().onStartJob(null);
        idle();
    }

    private List<Intent> badges() {
        List<Intent> badges = new ArrayList<>();
        // Robolectric records every broadcast the app sent, including badges sent to no receiver.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (BADGE.equals(i.getAction())) badges.add(i);
        return badges;
    }

    private void installLauncher() {
        ComponentName launcher = new ComponentName("com.android.launcher3", "com.android.launcher3.BadgeReceiver");
        // Without a receiver for BADGE the badge is sent but badge_display stays false, as
        // badgeDisplayNeedsALauncherThatReceivesIt shows.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(BADGE));
    }

    @Test
    public void installReferrerStoresChannelFromTheEncodedReferrer() throws Exception {
        refer("channel=fb&sub_ch=spring sale&campaignid=9&utm_source=x&utm_medium=y");
        // The space in "spring sale" becomes an underscore, and two events are logged: one with
        // the channel as a parameter and one with the channel in its name.
        assertChannel("fb", "spring_sale");
        assertEquals(Arrays.asList("InstallReferrer {channel=fb}", "InstallReferrer_fb"), events());
    }

    @Test
    public void installReferrerPrecedenceAfterChannel() throws Exception {
        // Each referrer overwrites the previous channel. The cases check the precedence that
        // follows. An explicit channel is used as given. If there is no channel, campaignid or
        // pcampaignid means game_adw with campaignid preferred as sub_ch, and a lone network
        // parameter also means game_adw with sub_ch "unknown". A google-play source means
        // gp_origin when the medium is organic and facebook with the medium as sub_ch when it is
        // not. Anything else is other_ads.
        refer("channel=tw");
        assertChannel("tw", "");
        refer("pcampaignid=7&campaignid=123&utm_source=x&utm_medium=y");
        assertChannel("game_adw", "123");
        refer("pcampaignid=7");
        assertChannel("game_adw", "7");
        refer("network=g");
        assertChannel("game_adw", "unknown");
        refer("utm_source=google-play&utm_medium=organic");
        assertChannel("gp_origin", "");
        refer("utm_source=google-play&utm_medium=paid ad");
        assertChannel("facebook", "paid_ad");
        refer("utm_source=x");
        assertChannel("other_ads", "");
    }

    @Test
    public void bootStartsLocalServiceOnceWithin500ms() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The second boot arrives with the looper clock unmoved, inside the 500 ms window counted
        // from sLastHandleTime, so no second start is recorded.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOnPostsMiddayRecallOnceADayAndRefreshesStaleConfigs() {
        // 13:00 local falls inside the midday recall window.
        setTime(13 * 60);
        System.setProperty("firebase.functions.dir", "stubs/functions");
        // Each last-fetch time is 25 hours old, more than a day, so all four configs count as
        // stale.
        long old = System.currentTimeMillis() - 25 * H;
        stat().edit().putLong("last_server_ad_config_time", old).putLong("last_server_popup_config_time", old)
                .putLong("last_server_cpm_config_time", old).putLong("last_server_common_ad_config_time", old).commit();
        // A started service is expected to run in the foreground and to listen for screen
        // broadcasts.
        LocalService service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertRecall(111);
        SharedPreferences config = SharedPreferenceUtil.getLocalConfigShared(app);
        // The screen-on refresh has to fetch and store all four configs and nothing else.
        assertEquals(Set.of("getAdConfig", "getPopupConfig", "getCpmConfig", "getCommonAdConfig"), config.getAll().keySet());

        // After the notification is cancelled and the cache is cleared, a second screen-on the
        // same day must neither post it again nor fetch again, because the fetch times are now
        // fresh.
        app.getSystemService(NotificationManager.class).cancel(111);
        config.edit().clear().commit();
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(notes().getNotification(111));
        assertTrue(config.getAll().isEmpty());
    }

    @Test
    public void screenOnFollowsTheWindowsAndSecureLockWaitsForUnlock() {
        // Creating the service, without a start command, is enough for it to react to screen-on.
        Robolectric.buildService(LocalService.class).create();
        // 16:00 is outside both windows, so nothing is posted; 19:30 posts the evening recall with
        // id 222.
        setTime(16 * 60);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(0, notes().size());
        setTime(19 * 60 + 30);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertRecall(222);

        setTime(13 * 60);
        // Back at midday, USER_PRESENT with a non-secure lock posts nothing.
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(notes().getNotification(111));
        // With a secure lock, screen-on holds the midday recall back until USER_PRESENT reports
        // the unlock.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(notes().getNotification(111));
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertRecall(111);
    }

    @Test
    public void recallJobStartsLocalServiceAndBadgesTwiceADayAfter4HoursAway() {
        // Daytime, with the user away for 5 hours, over the 4-hour limit. resume_time before
        // leave_time means the game was not resumed after leaving.
        setTime(13 * 60);
        installLauncher();
        long leave = System.currentTimeMillis() - 5 * H;
        // facebook is an ad channel, so the job also starts LocalService.
        stat().edit().putString("channel", "facebook").putLong("leave_time", leave).putLong("resume_time", leave - 1).commit();
        runJob();
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, badges().size());
        // The first badge carries a count of 1 and the game activity's class name, yet
        // badge_display is set only after the second one.
        assertEquals(1, badges().get(0).getIntExtra("badge_count", 0));
        assertEquals(AdUnityPlayerActivity.class.getName(), badges().get(0).getStringExtra("badge_count_class_name"));
        assertFalse(stat().getBoolean("badge_display", false));

        runJob();
        assertEquals(2, badges().size());
        assertTrue(stat().getBoolean("badge_display", false));
        // A third run the same day sends no third badge, and the 5-hour absence is too short to
        // add a leave record.
        runJob();
        assertEquals(2, badges().size());
        assertEquals(0, stat().getInt("leave_record", 0));
    }

    @Test
    public void onlyAdChannelsStartLocalService() {
        // game_adw starts the service while gp_origin does not; getNextStartedService consumes
        // each start, so the second check sees only the second run.
        stat().edit().putString("channel", "game_adw").commit();
        runJob();
        assertNotNull(shadowOf(app).getNextStartedService());
        stat().edit().putString("channel", "gp_origin").commit();
        runJob();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void badgeDisplayNeedsALauncherThatReceivesIt() {
        setTime(13 * 60);
        stat().edit().putLong("leave_time", System.currentTimeMillis() - 5 * H).commit();
        // With no launcher installed, the notification date and count still advance to 2, but
        // badge_display never turns true.
        runJob();
        assertTrue(stat().getInt("notification_date", 0) > 0);
        runJob();
        assertEquals(2, stat().getInt("notification_count", 0));
        assertFalse(stat().getBoolean("badge_display", false));
    }

    @Test
    public void badgeWaitsForDaytimeAbsenceAndNoResumeAfterLeave() {
        long now = System.currentTimeMillis();
        stat().edit().putLong("leave_time", now - 5 * H).commit();
        // None of these runs may badge: 03:00 local is not daytime, the game is running, and then
        // the absence is only 3 hours.
        setTime(3 * 60);
        runJob();
        setTime(13 * 60);
        AdUnityPlayerActivity.running = true;
        runJob();
        AdUnityPlayerActivity.running = false;
        stat().edit().putLong("leave_time", now - 3 * H).commit();
        runJob();
        assertEquals(0, stat().getInt("notification_date", 0));

        // A resume after the leave blocks the badge and the leave record. The job then moves
        // leave_time up to at least the current time.
        stat().edit().putLong("leave_time", now - 72 * H).putLong("resume_time", now - H).commit();
        runJob();
        assertEquals(0, stat().getInt("notification_date", 0));
        assertEquals(0, stat().getInt("leave_record", 0));
        assertTrue(stat().getLong("leave_time", 0) >= now);
    }

    @Test
    public void twoDaysAwayRecordsLeaveOnceWhenMoneyParses() {
        // Away 49 hours, more than two days. A leave is recorded only once current_user_money
        // parses as a number, and only once per absence.
        stat().edit().putLong("leave_time", System.currentTimeMillis() - 49 * H).putString("current_user_money", "lots").commit();
        runJob();
        assertEquals(0, stat().getInt("leave_record", 0));
        stat().edit().putString("current_user_money", "5000000").commit();
        runJob();
        assertEquals(1, stat().getInt("leave_record", 0));
        runJob();
        assertEquals(1, stat().getInt("leave_record", 0));
    }

    @Test
    public void recallScreensOpenTheGameOrCloseAndIgnoreBack() {
        for (Class<? extends Activity> c : Arrays.asList(RecallActivity1.class, RecallActivity2.class, RecallActivity3.class)) {
            events().clear();
            Activity a = Robolectric.buildActivity(c).setup().get();
            // Back is ignored, so the screen stays open.
            a.onBackPressed();
            assertFalse(a.isFinishing());
            a.findViewById(R.id.container).performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(AdUnityPlayerActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("recall_activity", open.getStringExtra("from"));
            // Masks the two flags because the started intent may carry others.
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            assertEquals(flags, open.getFlags() & flags);
            assertTrue(a.isFinishing());

            Activity b = Robolectric.buildActivity(c).setup().get();
            b.findViewById(R.id.close_view).performClick();
            assertTrue(b.isFinishing());
            assertNull(shadowOf(b).getNextStartedActivity());
            // Events is cleared per activity, so each screen must log exactly the layout click and
            // then the close click.
            assertEquals(Arrays.asList("recall_click_layout", "recall_click_close"), events());
        }
    }
}
