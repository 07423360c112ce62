/*
 * Drives AdUnityPlayerActivity's billing calls against the billing service that installPlayStore
 * installs before each test. It checks the reply strings the activity sends back and the stored
 * "vip_info" value. A product with no SKU details fails at once. A product with details opens the
 * purchase screen with request code 10001 and waits for the result the test delivers through
 * callOnActivityResult. A subscription whose signature fails verification, whether just bought or
 * already owned, gives notvip, and vip_info is left as an empty string.
 */
package commonsdk.test.com.clearvirus.util.IABUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.StandInBillingService;

import commonsdk.test.com.clearvirus.AppTest;
import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import start.StartApp;

public class BillingTest extends AppTest {
    /**
     * The service passes this signature through unchanged, and the activity's verification refuses
     * it.
     */
    private static final String FORGED = "bWFkZSB1cCBzaWduYXR1cmU=";
    private static final String WEEKLY = "{\"productId\":\"vipweekly\",\"purchaseToken\":\"tok\"}";

    private StandInBillingService store;

    /** Play Store installed, app launched, game inited and billing set up (5 s after init). */
    private AdUnityPlayerActivity started() throws Exception {
        AdUnityPlayerActivity activity = launch();
        activity.init("GameManager", "OnAndroid");
        advance(5000);
        idle();
        // Dropping the init reply leaves only the replies to each test's own calls.
        replies().clear();
        return activity;
    }

    @Before
    public void installPlayStore() {
        store = StartApp.installPlayStore(app);
    }

    private String vipInfo() {
        return SharedPreferenceUtil.getLocalStatShared(app).getString("vip_info", null);
    }

    @Test
    public void requestPurchaseUnpaidOrUnknownIndexFails() throws Exception {
        AdUnityPlayerActivity activity = started();
        // Index 3 is replied to as "getgem" and fails because that product has no SKU details.
        activity.requestPurchase("buy_1", 3);
        idle();
        // Index 11 has no product, so the failure reply keeps the caller's tag "buy_x".
        activity.requestPurchase("buy_x", 11);
        idle();
        assertEquals(Arrays.asList("getgem@fail|0", "buy_x@fail|0"), replies());
    }

    @Test
    public void requestBuyMemberUnpaidOrUnknownIndexFails() throws Exception {
        AdUnityPlayerActivity activity = started();
        activity.requestBuyMember("vip_1", 0);
        idle();
        activity.requestBuyMember("vip_2", 1);
        idle();
        assertEquals(Arrays.asList("vip_1@fail", "vip_2@fail"), replies());
    }

    @Test
    public void boughtSubscriptionWithForgedSignatureIsRefused() throws Exception {
        // Putting vipweekly on sale lets getBuyIntent answer with a purchase screen instead of
        // "item unavailable".
        store.addSkuDetails("subs", "{\"productId\":\"vipweekly\",\"description\":\"VIP\"}");
        AdUnityPlayerActivity activity = started();
        activity.requestBuyMember("vip_1", 0);
        idle();
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // No reply yet, because the purchase waits for the activity result.
        assertEquals(Arrays.asList(), replies());

        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", WEEKLY).putExtra("INAPP_DATA_SIGNATURE", FORGED);
        // A successful store result carrying the weekly purchase, signed with FORGED.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, data);
        idle();
        activity.isVIPValid();
        // The refused signature turns the purchase into vip_1@fail, and the later check answers
        // notvip.
        assertEquals(Arrays.asList("vip_1@fail", "notvip"), replies());
        assertEquals("", vipInfo());
    }

    @Test
    public void ownedSubscriptionWithForgedSignatureGivesNoVip() throws Exception {
        store.addOwned("subs", WEEKLY, FORGED);
        started().isVIPValid();
        assertEquals(Arrays.asList("notvip"), replies());
    }

    @Test
    public void unpaidStoreClearsStaleVipAtSetup() throws Exception {
        SharedPreferenceUtil.getLocalStatShared(app).edit().putString("vip_info", WEEKLY).commit();
        AdUnityPlayerActivity activity = launch();
        activity.init("GameManager", "OnAndroid");
        // Before billing setup the stale vip_info still counts, so this check answers isvip. The
        // setup 5 s later replies init@success, finds no owned subscription, and empties vip_info.
        activity.isVIPValid();
        advance(5000);
        idle();
        activity.isVIPValid();
        assertEquals(Arrays.asList("isvip", "init@success", "notvip"), replies());
        assertEquals("", vipInfo());
    }

    @Test
    public void cancelledPurchaseReportsFailure() throws Exception {
        store.addSkuDetails("inapp", "{\"productId\":\"crystal4\",\"description\":\"1200\"}");
        AdUnityPlayerActivity activity = started();
        activity.requestPurchase("buy_1", 3);
        idle();
        assertEquals(Arrays.asList(), replies());
        // A cancelled result with no data gives the same failure reply as an unpaid purchase.
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(Arrays.asList("getgem@fail|0"), replies());
    }
}
