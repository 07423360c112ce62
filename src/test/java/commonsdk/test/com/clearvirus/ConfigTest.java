/*
 * Checks how the SDK reads the remote config JSON cached under four keys in the local config
 * preferences. It covers three cases: a full fetch from the stub functions directory at launch,
 * JSON with fields or whole sections missing, and JSON that does not parse. Each test either
 * launches the app so it fetches, or writes the JSON directly with cache. It then reads the JSON
 * back through PriorityAdsManager, FirebaseServerConfigUtil, AdidManager and AdServerConfig and
 * compares fields and defaults.
 */
package commonsdk.test.com.clearvirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import commonsdk.test.com.clearvirus.bean.CpmConfig;
import commonsdk.test.com.clearvirus.bean.PopupConfig;
import commonsdk.test.com.clearvirus.util.ad.PriorityAdsManager;
import commonsdk.test.com.clearvirus.util.ad.common.AdidManager;
import commonsdk.test.com.clearvirus.util.ad.manager.magic.AdServerConfig;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;
import commonsdk.test.com.clearvirus.util.firebase.FirebaseServerConfigUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ConfigTest extends AppTest {

    private void cache(String key, String json) {
        // Uses commit rather than apply, so the write is finished before the readers below look
        // the key up.
        SharedPreferenceUtil.getLocalConfigShared(app).edit().putString(key, json).commit();
    }

    private PriorityAdsManager priority() {
        // The application is passed as both the context and the CommonSdkApplication argument, so
        // this cast relies on the test application being a CommonSdkApplication.
        return PriorityAdsManager.initInstance(app, (CommonSdkApplication) app);
    }

    @Test
    public void fetchedConfigsAreCachedAndRead() throws Exception {
        // The fetches made during launch read from this directory. The path is resolved against
        // the working directory of the test run.
        System.setProperty("firebase.functions.dir", new File("stubs/functions").getAbsolutePath());
        launch();
        // Draining the main looper lets the fetches queued by launch finish and store their JSON
        // before anything is read.
        idle();

        assertEquals(Arrays.asList("admob", "facebook"), priority().getPriorityList(app, 2));
        PopupConfig popup = FirebaseServerConfigUtil.getPopupConfigServer(app);
        assertEquals(24, popup.bs.delay);
        assertEquals(3, popup.wr.reopen);
        assertNotNull(FirebaseServerConfigUtil.getCpmConfigServerJSON(app));
        AdidManager rewarded = new AdidManager(app, "rewarded");
        assertEquals(Arrays.asList("admob", "facebook"), rewarded.getPriorityList());
        assertEquals("YOUR_FB_REWARDS_ID0", rewarded.getAdid("facebook"));
        HashMap<String, String> ids = new HashMap<>();
        // Besides giving the priority list, the constructor fills the passed map with one ad id
        // per network, which is why ids is checked afterwards.
        AdServerConfig br = new AdServerConfig(app, "br", ids);
        assertEquals(Arrays.asList("admob", "facebook"), br.getPriorityList());
        assertEquals("YOUR_ADMOB_BR_NATIVE_ID", ids.get("admob"));
    }

    @Test
    public void partialConfigsKeepWhatWasReadBeforeTheGap() {
        // Here skipRt holds a non-number and br is absent. The asserts expect skipRt to read as 0
        // while bs is still read, and reading to stop at the missing br, so ws stays null even
        // though it is present.
        cache("getPopupConfig", "{\"popUpConfig\":{\"switcher\":true,\"popinterval\":30,\"skipRt\":\"x\","
                + "\"bs\":{\"switcher\":true,\"delay\":5,\"interval\":6,\"show_count\":7,\"reopen\":8,\"m_c_1\":true},"
                + "\"ws\":{\"switcher\":true,\"delay\":1,\"interval\":1,\"show_count\":1,\"reopen\":1}}}");
        PopupConfig popup = FirebaseServerConfigUtil.getPopupConfigServer(app);
        assertTrue(popup.switcher);
        assertEquals(30, popup.popinterval);
        assertEquals(0, popup.skipRt);
        assertEquals(8, popup.bs.reopen);
        assertNull(popup.br);
        assertNull(popup.ws);
        assertNull(popup.wr);

        HashMap<String, String> ids = new HashMap<>();
        AdServerConfig bs = new AdServerConfig(app, "bs", ids);
        assertTrue(bs.getMCSwitch());
        assertNull(bs.getPriorityList());
        // With no br section the reader gives no list, false switches and zero rates, and it adds
        // no ids to the shared map.
        AdServerConfig br = new AdServerConfig(app, "br", ids);
        assertNull(br.getPriorityList());
        assertFalse(br.getMCSwitch() || br.getSkipSwitch());
        assertEquals(0, br.getMCNativeRate() + br.getMCBannerRate());
        assertTrue(ids.isEmpty());

        cache("getCpmConfig", "{\"cpmConfig\":{\"externalSwitcher\":true,\"externalIntervalTime\":5}}");
        CpmConfig cpm = FirebaseServerConfigUtil.getCpmConfigServer(app);
        assertTrue(cpm.externalSwitcher);
        assertEquals(5, cpm.externalIntervalTime);
        // Fields absent from the JSON keep their defaults, which are true and 10000 for the bottom
        // pair.
        assertTrue(cpm.bottomSwitcher);
        assertEquals(10000, cpm.bottomIntervalTime);

        cache("getAdConfig", "{\"adList\":{\"energy\":[\"facebook\"]}}");
        // Index 0 reads the energy list. Index 9 finds nothing in this JSON and gives null.
        assertEquals(Arrays.asList("facebook"), priority().getPriorityList(app, 0));
        assertNull(priority().getPriorityList(app, 9));
    }

    @Test
    public void brokenConfigsFallBackToDefaults() {
        for (String key : new String[] {"getAdConfig", "getPopupConfig", "getCpmConfig", "getCommonAdConfig"}) {
            cache(key, "{broken");
        }
        // Every reader falls back on unparseable JSON: no priority list, the popup switcher off
        // with no sections, an external interval of 10000, no ad id and an AppLovin level of 6.
        assertNull(priority().getPriorityList(app, 0));
        PopupConfig popup = FirebaseServerConfigUtil.getPopupConfigServer(app);
        assertFalse(popup.switcher);
        assertNull(popup.bs);
        assertEquals(10000, FirebaseServerConfigUtil.getCpmConfigServer(app).externalIntervalTime);
        assertNull(new AdidManager(app, "rewarded").getAdid("admob"));
        assertEquals(6, AdidManager.getApplovinLevel(app));

        cache("getCommonAdConfig", "{\"commonAdConfig\":{\"applovinLevel\":0}}");
        // A stored level of 0 is treated like a missing one and gives the default 6, while 9 is
        // kept as stored.
        assertEquals(6, AdidManager.getApplovinLevel(app));
        cache("getCommonAdConfig", "{\"commonAdConfig\":{\"applovinLevel\":9}}");
        assertEquals(9, AdidManager.getApplovinLevel(app));
    }
}
