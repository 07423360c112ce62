package commonsdk.test.com.clearvirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.util.IABUtil.IabUtil;
import commonsdk.test.com.clearvirus.util.ad.bean.InterstitialAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.bean.RewardsAdWrapper;
import commonsdk.test.com.clearvirus.util.ad.manager.InterstitialAdManager;
import commonsdk.test.com.clearvirus.util.ad.manager.ListBackAdManager;
import commonsdk.test.com.clearvirus.util.ad.manager.RewardsVideoAdManager;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import start.StartApp;

/**
 * Each test is a fresh start of the app's process: Robolectric gives a new application, and the
 * process-wide state that the app and the stand-ins keep in static fields is cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(RewardsVideoAdManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(ListBackAdManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(IabUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(BootReceiver.class, "sLastHandleTime", 0L);
        AdUnityPlayerActivity.isVip = false;
        AdUnityPlayerActivity.running = false;
        RewardsAdWrapper.actionId = "";
        RewardsAdWrapper.position = 0;
        InterstitialAdWrapper.actionId = "";
        InterstitialAdWrapper.position = 0;
        UnityPlayer.messages.clear();
        FirebaseAnalytics.events.clear();
        System.clearProperty("firebase.functions.dir");
    }

    /** Taps the app icon: the launcher activity from the app's manifest, created and resumed. */
    protected AdUnityPlayerActivity launch() throws Exception {
        return (AdUnityPlayerActivity) StartApp.launch(app);
    }

    /** Runs what the main looper has due now. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock and the main looper run for ms milliseconds. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** What the Unity game has received, oldest first. */
    protected static List<String> replies() {
        return UnityPlayer.messages;
    }

    protected static List<String> events() {
        return FirebaseAnalytics.events;
    }
}
