package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its Android host here. It does the host's part and no more:
 * the Play Store is installed (the billing stand-in answers the billing bind intent), the launcher
 * activity is launched like a tap on the app icon, and the Unity game's scripts are played from a
 * calls file (system property "calls"), one call a line: "METHOD ARG..." invokes that public
 * method of the activity, "wait MS" lets the app's clock and main looper run MS milliseconds, and
 * '#' starts a comment. The Firebase functions stand-in reads the folder that the system property
 * "firebase.functions.dir" names.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";

    /**
     * The Play Store being installed: its billing service resolves and binds for the bind intent.
     */
    public static StandInBillingService installPlayStore(Application app) {
        StandInBillingService billing = new StandInBillingService(app);
        Intent bind = new Intent(BILLING_BIND).setPackage("com.android.vending");
        ComponentName service = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(BILLING_BIND));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, billing);
        return billing;
    }

    /** A tap on the app icon: the launcher activity that the app's manifest names, created and resumed. */
    public static Activity launch(Application app) throws ClassNotFoundException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPlayStore(app);
        Activity activity = launch(app);

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            if (words[0].equals("wait")) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
                continue;
            }
            Object result = call(activity, words);
            if (result != null) System.out.println("Returned " + words[0] + ": " + result);
            shadowOf(Looper.getMainLooper()).idle();
        }

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification " + notification.getChannelId() + " " + notification.getGroup());
        }
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            System.out.println("Job " + job.getId() + " " + job.getService().getClassName() + " every " + job.getIntervalMillis() + " ms");
        }
    }

    /**
     * Invokes the public method of that name and argument count, converting each argument to the
     * parameter's type.
     */
    private static Object call(Activity activity, String[] words) throws Exception {
        for (Method method : activity.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0]) || types.length != words.length - 1) continue;
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = words[i + 1];
                args[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == long.class ? Long.valueOf(word)
                        : types[i] == double.class ? Double.valueOf(word) : word;
            }
            return method.invoke(activity, args);
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}
