/*
 * Checks the two native-ad activities against the ad held in the application. Without a held ad
 * they close on their own; with one they show its headline and take it out of the application. A
 * Seen subscriber is registered on the default EventBus before each test and records every
 * OnAdStatusEvent and OnDoubleSpeedEvent as a string, so tests can compare the exact posts in
 * order. holdAd runs before the activity is built, so the activity can find the ad during setup.
 */
package commonsdk.test.com.clearvirus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import commonsdk.test.com.clearvirus.AppTest;
import commonsdk.test.com.clearvirus.CommonSdkApplication;
import commonsdk.test.com.clearvirus.R;
import commonsdk.test.com.clearvirus.event.OnAdStatusEvent;
import commonsdk.test.com.clearvirus.event.OnDoubleSpeedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NativeAdActivityTest extends AppTest {

    /**
     * Records ad-status posts as status|position and double-speed posts as
     * actionId@result|position. For example, "speed1@true|3" means action speed1 succeeded at
     * position 3.
     */
    public static class Seen {
        final List<String> posts = new ArrayList<>();

        public void onEvent(OnAdStatusEvent e) {
            posts.add(e.status + "|" + e.position);
        }

        public void onEvent(OnDoubleSpeedEvent e) {
            posts.add(e.actionId + "@" + e.result + "|" + e.position);
        }
    }

    /**
     * JUnit makes a new test object for each test, so posts starts empty every time.
     */
    private final Seen seen = new Seen();

    @Before
    public void listen() {
        EventBus.getDefault().register(seen);
    }

    /**
     * Loads one native ad with unit id "unit" and uses idle() so the load callback can fill the
     * one-element array, which the lambda can write to. It then hands that ad to the application
     * as the held interstitial ad.
     */
    private UnifiedNativeAd holdAd() {
        UnifiedNativeAd[] ad = new UnifiedNativeAd[1];
        new AdLoader.Builder(app, "unit").forUnifiedNativeAd(a -> ad[0] = a)
                .build().loadAd(new AdRequest.Builder().build());
        idle();
        ((CommonSdkApplication) app).setAdmobNativeInterstitialAd(ad[0]);
        return ad[0];
    }

    /**
     * The extras actionId "speed1" and position 3 come back in the double-speed post. The exit
     * post carries position 2 in both interstitial tests.
     */
    private Activity interstitial() {
        Intent intent = new Intent(app, AdmobInterstitialNativeAdActivity.class)
                .putExtra("actionId", "speed1").putExtra("position", 3);
        return Robolectric.buildActivity(AdmobInterstitialNativeAdActivity.class, intent).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString();
    }

    @Test
    public void interstitialWithoutAdPostsExitAndSpeedUpThenCloses() {
        Activity activity = interstitial();
        assertFalse(activity.isFinishing());

        // Within these 200 ms the activity finishes and posts the exit status before the
        // double-speed result.
        advance(200);

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("DisplayADExit|2", "speed1@true|3"), seen.posts);
    }

    @Test
    public void interstitialShowsHeldAdAndIgnoresBackUntilCountdownEnds() {
        UnifiedNativeAd ad = holdAd();
        Activity activity = interstitial();
        assertEquals(ad.getHeadline(), title(activity));
        // Showing the ad removes it from the application, so a later screen cannot show it again.
        assertNull(((CommonSdkApplication) app).getAdmobNativeInterstitialAd());

        // Robolectric plays the 3500 ms countdown through within setup(); back waits 1 s more.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(seen.posts.isEmpty());

        advance(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Both posts come only from the accepted back press; the refused press earlier posted
        // nothing.
        assertEquals(Arrays.asList("DisplayADExit|2", "speed1@true|3"), seen.posts);
    }

    @Test
    public void launchScreenClosesWithoutAdAndFromSkipWithAd() {
        // With no held ad, the launch screen finishes within 200 ms.
        Activity empty = Robolectric.buildActivity(AdmobLaunchNativeAdActivity.class).setup().get();
        advance(200);
        assertTrue(empty.isFinishing());

        UnifiedNativeAd ad = holdAd();
        Activity activity = Robolectric.buildActivity(AdmobLaunchNativeAdActivity.class).setup().get();
        assertEquals(ad.getHeadline(), title(activity));
        assertNull(((CommonSdkApplication) app).getAdmobNativeInterstitialAd());
        // With an ad shown, the same 200 ms leave it open; only the skip text closes it.
        advance(200);
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.skip_text).performClick();
        assertTrue(activity.isFinishing());
    }
}
