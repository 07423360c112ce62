/*
 * Launches the app's launcher activity and checks that it runs under CommonSdkApplication and that
 * init, once the main looper has run, sends Unity exactly one reply, init@success.
 */
package commonsdk.test.com.clearvirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launcherActivityStartsInTheAppAndAnswersInit() throws Exception {
        AdUnityPlayerActivity activity = launch();
        assertTrue(activity.getApplication() instanceof CommonSdkApplication);

        activity.init("GameManager", "OnAndroid");
        idle();

        assertEquals(Arrays.asList("init@success"), replies());
    }
}
