/*
 * Drives AdUnityPlayerActivity the way the Unity game does, through init, requestAd, hasAdIsReady,
 * recordPlayerLevel, isVIPValid, the shakes and showRating. It checks the replies sent back to
 * Unity, the analytics events, the stat preferences and the ad managers' private queues, which it
 * reads by reflection. The ad tests build on started(): launch, then init, then drain the looper,
 * so the managers' own first loads are already in their lists. Several tests insert, age or fail
 * wrappers by setting private fields, then call the public methods and compare the order of
 * replies.
 */
package commonsdk.test.com.clearvirus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;

import com.PELSALIX.NewSTG.ShakeClass;
import com.google.android.gms.ads.AdListener;

import commonsdk.test.com.clearvirus.AppTest;
import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.service.RecallJobService;
import commonsdk.test.com.clearvirus.util.ad.bean.AdmobInterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.AdmobRewardsAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.FacebookInterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.FacebookWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.InterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.RewardsAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.manager.InterstitialAdManager;
import commonsdk.test.com.clearvirus.util.ad.manager.ListBackAdManager;
import commonsdk.test.com.clearvirus.util.ad.manager.RewardsVideoAdManager;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AdUnityPlayerActivityTest extends AppTest {

    /**
     * Launch, init with the game object and method names, then drain the looper: every reply list
     * in a test built on this begins with init@success.
     */
    private AdUnityPlayerActivity started() throws Exception {
        AdUnityPlayerActivity activity = launch();
        activity.init("GameManager", "OnAndroid");
        idle();
        return activity;
    }

    private SharedPreferences stat() {
        return SharedPreferenceUtil.getLocalStatShared(app);
    }

    @Test
    public void appStartSchedulesRecallJobKeepsFirstLaunchLogsBadgeCachesConfigs() throws Exception {
        // The launch fetches its configs from this directory.
        System.setProperty("firebase.functions.dir", new File("stubs/functions").getAbsolutePath());
        // A preset badge_display marks an open that came from a badge; launch must log
        // from_badge_display and clear the flag.
        stat().edit().putBoolean("badge_display", true).commit();
        launch();
        idle();

        // Launch schedules job id 1 to run RecallJobService hourly and to survive reboots.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(3_600_000L, job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(RecallJobService.class.getName(), job.getService().getClassName());
        assertTrue(events().contains("from_badge_display"));
        assertFalse(stat().getBoolean("badge_display", true));
        SharedPreferences config = SharedPreferenceUtil.getLocalConfigShared(app);
        for (String name : new String[] {"getAdConfig", "getPopupConfig", "getCpmConfig", "getCommonAdConfig"}) {
            assertTrue(name, config.contains(name));
        }
        for (String flag : new String[] {"ad", "popup", "cpm", "common_ad"}) {
            // Each fetched config also sets its own server_*_config flag in the stat preferences.
            assertTrue(flag, stat().getBoolean("server_" + flag + "_config", false));
        }

        assertTrue(stat().getLong("first_launch_time", 0) > 0);
        // first_launch_time is written only when absent: after it is set to 1, a relaunch must
        // leave it at 1.
        stat().edit().putLong("first_launch_time", 1L).commit();
        launch();
        assertEquals(1L, stat().getLong("first_launch_time", 0));
    }

    @Test
    public void rewardedAdPlaysThroughAndFailsWhenNoneIsReady() throws Exception {
        AdUnityPlayerActivity activity = launch();
        activity.init("GameManager", "OnAndroid");
        // No idle after init, so nothing has loaded and the first request fails. After the idle
        // the loads are in, and the second request shows an ad: start and exit at position 0, then
        // success.
        activity.requestAd("energy_1", 0);
        idle();
        activity.requestAd("energy_1", 0);
        idle();

        assertEquals(Arrays.asList("init@success", "energy_1@fail", "pushState@DisplayADStart|0",
                "pushState@DisplayADExit|0", "energy_1@success"), replies());
    }

    @Test
    public void stageEndShowsInterstitialAndFailsWhenNoneIsReadyOrForVip() throws Exception {
        AdUnityPlayerActivity activity = launch();
        activity.init("GameManager", "OnAndroid");
        // Position 5 shows an interstitial: the first request comes before any load and fails, the
        // second shows with no success reply, and with isVip set the third fails.
        activity.requestAd("stage_0", 5);
        idle();
        activity.requestAd("stage_1", 5);
        idle();
        AdUnityPlayerActivity.isVip = true;
        activity.requestAd("stage_2", 5);
        idle();

        assertEquals(Arrays.asList("init@success", "stage_0@fail", "pushState@DisplayADStart|5",
                "pushState@DisplayADExit|5", "stage_2@fail"), replies());
    }

    @Test
    public void hasAdIsReadyAnswersOnceAnAdHasLoaded() throws Exception {
        AdUnityPlayerActivity activity = launch();
        // Called before init and before any load, this still sends a reply, intro@false; after
        // init and the looper run it answers true.
        activity.hasAdIsReady("intro", 2);
        activity.init("GameManager", "OnAndroid");
        idle();
        activity.hasAdIsReady("intro", 2);

        assertEquals(Arrays.asList("intro@false", "init@success", "intro@true"), replies());
    }

    @Test
    public void recordPlayerLevelStoresDataAndLogsMilestones() throws Exception {
        AdUnityPlayerActivity activity = launch();
        // Level and spore level are stored as ints and money as its decimal string. Of levels 5
        // and 6 only 5 logs an event.
        activity.recordPlayerLevel(5, 123456.5, 3);
        idle();
        assertEquals(5, stat().getInt("current_user_level", 0));
        assertEquals(3, stat().getInt("current_spore_level", 0));
        assertEquals("123456.5", stat().getString("current_user_money", ""));
        activity.recordPlayerLevel(6, 0, 3);
        idle();

        assertEquals(Arrays.asList("Level_5"), events());
    }

    @Test
    public void isVipValidFollowsStoredVipInfo() throws Exception {
        started().isVIPValid();
        // Any stored vip_info, even "{}", makes the answer isvip; each started() call adds its own
        // init@success.
        stat().edit().putString("vip_info", "{}").commit();
        started().isVIPValid();

        assertEquals(Arrays.asList("init@success", "notvip", "init@success", "isvip"), replies());
    }

    @Test
    public void shakesVibrateForTheGivenTime() throws Exception {
        AdUnityPlayerActivity activity = launch();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        activity.DoOneShake(200);
        // Both the activity's DoOneShake and ShakeClass, once InitDevice has given it the
        // activity, vibrate for the given number of milliseconds.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        ShakeClass.getInstance().InitDevice(activity);
        ShakeClass.getInstance().DoOneShake(300);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void ratingDialogShowsOnceForItsChannelsAndOpensStoreOnFiveStars() throws Exception {
        AdUnityPlayerActivity activity = launch();
        activity.showRating();
        // With no channel stored, no dialog appears even after 50 ms.
        advance(50);
        assertNull(ShadowDialog.getLatestDialog());

        stat().edit().putString("channel", "facebook").commit();
        activity.showRating();
        // With the facebook channel the dialog shows only once 50 ms have passed, not on the
        // immediate idle.
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        advance(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Liking reveals the rating row. OK without a score shows a toast and keeps the dialog
        // open, and five stars then opens the store page and dismisses it.
        click(dialog, R.id.like_btn);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rate_layout).getVisibility());
        click(dialog, R.id.rate_ok);
        assertEquals(activity.getString(R.string.select_score_first), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        click(dialog, R.id.rate_5);
        click(dialog, R.id.rate_ok);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        // A third call after the rating shows no new dialog, because last_rate_show_time is now
        // stored.
        activity.showRating();
        advance(50);
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // With that time removed and game_adw as the channel, a new dialog appears. Three stars
        // dismiss it without opening the store.
        stat().edit().putString("channel", "game_adw").remove("last_rate_show_time").commit();
        activity.showRating();
        advance(50);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, second);
        click(second, R.id.like_btn);
        click(second, R.id.rate_3);
        click(second, R.id.rate_ok);
        assertFalse(second.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrappersAreQueuedByLevelKeepingArrivalOrderWithinALevel() throws Exception {
        AdUnityPlayerActivity activity = started();
        RewardsVideoAdManager rewards = RewardsVideoAdManager.getInstance(activity);
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance(activity);
        List<Object> rewarded = new ArrayList<>();
        List<Object> interstitial = new ArrayList<>();
        // Levels 1, 3, 2, 3 go into both managers. The list must be sorted by level, with equal
        // levels kept in arrival order.
        for (int level : new int[] {1, 3, 2, 3}) {
            RewardsAdWrapper r = new FacebookWrapper(activity);
            r.level = level;
            rewards.loaded(r);
            rewarded.add(r);
            InterstitialAdWrapper i = new AdmobInterstitialAdWrapper(activity);
            i.level = level;
            interstitials.loaded(i);
            interstitial.add(i);
        }
        // the first two of each list are the app's own level-0 loads
        List<Object> rewardsList = ReflectionHelpers.getField(rewards, "rewardsAdWrapperList");
        List<Object> interstitialList = ReflectionHelpers.getField(interstitials, "interstitialAdWrapperList");
        // These indexes into the arrival order give levels 1, 2, 3 and 3, with the earlier level-3
        // wrapper (arrival 1) ahead of the later one (arrival 3).
        int[] expected = {0, 2, 1, 3};
        for (int k = 0; k < 4; k++) {
            assertSame(rewarded.get(expected[k]), rewardsList.get(k + 2));
            assertSame(interstitial.get(expected[k]), interstitialList.get(k + 2));
        }
    }

    @Test
    public void adsOlderThanFortyMinutesAreSkippedAndDropped() throws Exception {
        AdUnityPlayerActivity activity = started();
        RewardsVideoAdManager rewards = RewardsVideoAdManager.getInstance(activity);
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance(activity);
        RewardsAdWrapper r = new AdmobRewardsAdWrapper(activity);
        r.listener = rewards;
        // The manager is the listener, so a completed load adds this wrapper as a third entry.
        r.initAd();
        r.loadAd();
        InterstitialAdWrapper i = new FacebookInterstitialAdWrapper(activity);
        i.listener = interstitials;
        i.initAd();
        i.loadAd();
        idle();
        // System.currentTimeMillis is the real clock here: age the ads by their loaded_time
        List<RewardsAdWrapper> rewardsList = ReflectionHelpers.getField(rewards, "rewardsAdWrapperList");
        List<InterstitialAdWrapper> interstitialList = ReflectionHelpers.getField(interstitials, "interstitialAdWrapperList");
        List<Object> stale = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int k = 0; k < 2; k++) {
            // 2,400,001 ms is one millisecond past forty minutes (40 × 60,000 = 2,400,000), so the
            // two initial entries are stale.
            rewardsList.get(k).loaded_time = now - 2_400_001;
            interstitialList.get(k).loaded_time = now - 2_400_001;
            stale.add(rewardsList.get(k));
            stale.add(interstitialList.get(k));
        }
        // 2,370,000 ms is 39.5 minutes, so these wrappers are still fresh enough to show.
        r.loaded_time = i.loaded_time = now - 2_370_000;
        replies().clear();

        activity.requestAd("energy_1", 0);
        idle();
        activity.requestAd("stage_1", 5);
        idle();

        // Both requests show the fresh wrappers, with no fail reply, and the stale entries are
        // dropped from both lists.
        assertEquals(Arrays.asList("pushState@DisplayADStart|0", "pushState@DisplayADExit|0", "energy_1@success",
                "pushState@DisplayADStart|5", "pushState@DisplayADExit|5"), replies());
        for (Object wrapper : stale) {
            assertFalse(rewardsList.contains(wrapper) || interstitialList.contains(wrapper));
        }
    }

    @Test
    public void aNetworkWhoseLoadFailsLoadsAgain() throws Exception {
        AdUnityPlayerActivity activity = started();
        RewardsVideoAdManager rewards = RewardsVideoAdManager.getInstance(activity);
        InterstitialAdManager interstitials = InterstitialAdManager.getInstance(activity);
        // each manager's AdMob load is pending, and it fails on its last id
        ReflectionHelpers.setField(rewards, "admobLoading", true);
        // level_temp values of 6 and 1 start each wrapper on a level of its own.
        ReflectionHelpers.setField(interstitials, "admobLoading", true);
        RewardsAdWrapper r = new AdmobRewardsAdWrapper(activity);
        r.listener = rewards;
        r.initAd();
        r.level_temp = 6;
        r.loadAd();
        InterstitialAdWrapper i = new AdmobInterstitialAdWrapper(activity);
        i.listener = interstitials;
        i.initAd();
        i.level_temp = 1;
        i.loadAd();
        idle();

        // Three entries, one more than the two initial loads, is what the test expects the reload
        // after the failure to add.
        assertEquals(3, ReflectionHelpers.<List<Object>>getField(rewards, "rewardsAdWrapperList").size());
        assertEquals(3, ReflectionHelpers.<List<Object>>getField(interstitials, "interstitialAdWrapperList").size());
    }

    @Test
    public void aRecreatedActivityGetsAdManagersOfItsOwn() throws Exception {
        ActivityController<AdUnityPlayerActivity> controller = Robolectric.buildActivity(AdUnityPlayerActivity.class).setup();
        controller.get().init("GameManager", "OnAndroid");
        idle();
        // recreate destroys the activity and builds a new instance, whose init must rebind the ad
        // managers to itself instead of the destroyed one.
        controller.recreate();
        AdUnityPlayerActivity activity = controller.get();
        activity.init("GameManager", "OnAndroid");
        idle();

        assertSame(activity, ReflectionHelpers.getField(RewardsVideoAdManager.getInstance(activity), "mContext"));
        assertSame(activity, ReflectionHelpers.getField(InterstitialAdManager.getInstance(activity), "mContext"));
    }

    @Test
    public void listBackAdLoadsAgainAfterAFailureAndKeepsAPendingLoad() throws Exception {
        AdUnityPlayerActivity activity = started();
        ListBackAdManager listBack = ListBackAdManager.getInstance(activity);
        Object failed = ReflectionHelpers.getField(listBack, "admobInterstitialAd");
        // Failing the current ad through its listener, then calling loadAd, must replace the ad
        // object with a new one.
        ReflectionHelpers.<AdListener>getField(listBack, "admobInterstitialAdListener").onAdFailedToLoad(3);
        listBack.loadAd();
        assertNotSame(failed, ReflectionHelpers.getField(listBack, "admobInterstitialAd"));

        // back_1 fails because the new ad has not loaded yet. For the list-back ad, success is
        // replied before start and exit, unlike the rewarded ad.
        listBack.showAd("back_1");
        idle();
        listBack.showAd("back_2");
        idle();
        assertEquals(Arrays.asList("init@success", "back_1@fail", "back_2@success", "pushState@DisplayADStart|0",
                "pushState@DisplayADExit|0"), replies());
    }

    @Test
    public void userMoneyBuckets() throws Exception {
        AdUnityPlayerActivity activity = launch();
        // Each label names its bucket's upper bound, and the lower bounds are inclusive: 99,999 is
        // still 100K, 100,000 is already 10M, and 1e7, 1e10, 1e13 and 1e15 each open the next
        // bucket.
        Object[][] cases = {{99_999d, "UserMoney_100K"}, {100_000d, "UserMoney_10M"}, {5e6, "UserMoney_10M"},
                {1e7, "UserMoney_10G"}, {1e10, "UserMoney_10T"}, {1e13, "UserMoney_1000T"}, {1e15, "UserMoney_Infinity"}};
        for (Object[] c : cases) {
            // getUserMoneyString is not public, so it is called by reflection with a primitive
            // double parameter.
            assertEquals(c[1], ReflectionHelpers.callInstanceMethod(activity, "getUserMoneyString",
                    ReflectionHelpers.ClassParameter.from(double.class, c[0])));
        }
    }
}
