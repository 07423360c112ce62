/*
 * Wraps in-app billing in a lazily created singleton. init sets up an IabHelper, registers a
 * purchases-updated broadcast receiver and queries inventory for the weekly subscription and six
 * crystal SKUs. Each inventory result caches SKU details, consumes any owned in-app items, derives
 * the VIP flag, stores it in shared preferences and announces it on EventBus. Purchases start
 * through orderSubscribe or orderInApp, which record the purchase type that the shared
 * purchase-finished callback later reads to pick which event it posts. Consumable purchases are
 * then consumed, and the consume callbacks report crystal amounts computed by getPurchaseCount
 * from the cached details.
 */
package commonsdk.test.com.clearvirus.util.IABUtil;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import commonsdk.test.com.clearvirus.activity.AdUnityPlayerActivity;
import commonsdk.test.com.clearvirus.event.InappPurchaseEvent;
import commonsdk.test.com.clearvirus.event.OnUpdateVipInfo;
import commonsdk.test.com.clearvirus.event.VipSubscribeEvent;
import commonsdk.test.com.clearvirus.util.common.SharedPreferenceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own purchases-updated broadcast listener, and all billing state lives in the single
 * instance that every callback below shares.
 */
public class IabUtil implements IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = "IabUtil";
    /**
     * Only subscription SKU handled here; owning it is what sets the VIP flag.
     */
    public static final String SKU_WEEKLY = "vipweekly";


    private SkuDetails weekDetail, monthDetail, quarterDetail;

    /**
     * Each crystalN and crystalN0 pair maps to the same amount in getPurchaseCount. Only the
     * single-digit SKUs are queried, so the amount for either one comes from the matching
     * crystalNDetail.
     */
    public static final String SKU_CRYSTAL1 = "crystal1";
    public static final String SKU_CRYSTAL10 = "crystal10";

    public static final String SKU_CRYSTAL2 = "crystal2";
    public static final String SKU_CRYSTAL20 = "crystal20";

    public static final String SKU_CRYSTAL3 = "crystal3";
    public static final String SKU_CRYSTAL30 = "crystal30";

    public static final String SKU_CRYSTAL4 = "crystal4";
    public static final String SKU_CRYSTAL40 = "crystal40";

    public static final String SKU_CRYSTAL5 = "crystal5";
    public static final String SKU_CRYSTAL50 = "crystal50";

    public static final String SKU_CRYSTAL6 = "crystal6";
    public static final String SKU_CRYSTAL60 = "crystal60";

    /**
     * Filled by each successful inventory query and null before then, in which case
     * getPurchaseCount falls back to fixed amounts.
     */
    private SkuDetails crystal1Detail,crystal2Detail,crystal3Detail, crystal4Detail,crystal5Detail,crystal6Detail;

    /**
     * The same request code is passed to both the subscription and the in-app purchase flow.
     */
    public static final int RC_REQUEST = 10001;
    public IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Public key handed to IabHelper when it is constructed in init.
     */
    private String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoWh6bKi3dy1gmUhsk5sPpQxIrLZbjyRlORYkRDqNa2hwvuBBuet6S85nhf/HXrBNcTu0IOzYoUSbCTqH1d99o64906Xrkjt6M8FAYQF6rSXQrl/av0S2VP/9H6C4HKX5apWOaDKh4BeK3V8Q5m5PG35/8meFb/lV9Y74l3XhYFTRrELn04ZChlXYI4wDHOsgrm3vBHs83AfRsmLK4V0rTg7pYDCH7lmzczk7HaPf9+Zch7IKUIqJ9Fl5IP0lIR7chNGSXGJwT8puPk1fxMaQK4e2xlTj/D8j4LHTtVvNkOLuUPPPmcurfG5yPbR9XS+Nc3Iuu9Ana6zP79c1ijxkZQIDAQAB";

    private String vipSku = "";

    private Context context;
    private static IabUtil instance;

    /**
     * Action id copied into the purchase and consume result events, but not the batch-consume one,
     * which uses a fixed id. It is never written here, so it keeps whatever value was last
     * assigned to it.
     */
    public String currentActionId = "";
    /**
     * Set to subs or inapp when a flow is launched. While it is still empty, a failed purchase is
     * reported as a VipSubscribeEvent.
     */
    public String currentPurchaseType = "";

    /**
     * Private so that instances come only from getInstance.
     */
    private IabUtil(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call and keeps that Context for good; the Context passed
     * on later calls is ignored.
     */
    public static IabUtil getInstance(Context c) {
        if (instance == null) {
            instance = new IabUtil(c);
        }
        return instance;
    }

    /**
     * Does nothing once mHelper exists, so repeated calls start setup at most once. Setup runs
     * asynchronously, and its callback registers the receiver and queries inventory.
     */
    public void init() {

        if (mHelper == null) {
            mHelper = new IabHelper(context, base64EncodedPublicKey);
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        Log.d(TAG, "Problem setting up in-app billing: " + result);
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // Dynamically register for broadcast messages about updated purchases.
                    // The receiver must be registered after IabHelper is set up.
                    mBroadcastReceiver = new IabBroadcastReceiver(IabUtil.this);
                    // Purchases-updated broadcasts arrive at receivedBroadcast, which queries
                    // inventory again.
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    context.registerReceiver(mBroadcastReceiver, broadcastFilter);


                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    try {
                        // The true flag asks for product details as well as ownership. Only the
                        // subscription and the six single-digit crystal SKUs are listed, so the
                        // crystalN0 SKUs get no details.
                        List<String> additionalSkuList = new ArrayList<>();
                        additionalSkuList.add(SKU_WEEKLY);
                        additionalSkuList.add(SKU_CRYSTAL1);
                        additionalSkuList.add(SKU_CRYSTAL2);
                        additionalSkuList.add(SKU_CRYSTAL3);
                        additionalSkuList.add(SKU_CRYSTAL4);
                        additionalSkuList.add(SKU_CRYSTAL5);
                        additionalSkuList.add(SKU_CRYSTAL6);
                        mHelper.queryInventoryAsync(true, null, additionalSkuList, mGotInventoryListener);
                    } catch (Exception e) {
                        // A failure to start the query is only logged; no retry is made here.
                        Log.d(TAG, "Error querying inventory. Another async operation in progress.");
                    }
                }
            });
        }

    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        Log.d(TAG, "Received broadcast notification. Querying inventory.");
        try {
            List<String> additionalSkuList = new ArrayList<>();
            additionalSkuList.add(SKU_WEEKLY);
            additionalSkuList.add(SKU_CRYSTAL1);
            additionalSkuList.add(SKU_CRYSTAL2);
            additionalSkuList.add(SKU_CRYSTAL3);
            additionalSkuList.add(SKU_CRYSTAL4);
            additionalSkuList.add(SKU_CRYSTAL5);
            additionalSkuList.add(SKU_CRYSTAL6);
            mHelper.queryInventoryAsync(true, null, additionalSkuList, mGotInventoryListener);
        } catch (Exception e) {
            Log.d(TAG, "Error querying inventory. Another async operation in progress.");
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                Log.d(TAG, "Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // check for week subscription
            Purchase subPurchase = inventory.getPurchase(SKU_WEEKLY);

            weekDetail = inventory.getSkuDetails(SKU_WEEKLY);
            crystal1Detail = inventory.getSkuDetails(SKU_CRYSTAL1);
            crystal2Detail = inventory.getSkuDetails(SKU_CRYSTAL2);
            crystal3Detail = inventory.getSkuDetails(SKU_CRYSTAL3);
            crystal4Detail = inventory.getSkuDetails(SKU_CRYSTAL4);
            crystal5Detail = inventory.getSkuDetails(SKU_CRYSTAL5);
            crystal6Detail = inventory.getSkuDetails(SKU_CRYSTAL6);

            // If any in-app item is still owned, every purchase in the inventory is handed to a
            // batch consume, whose callback grants the crystals. If another async operation is
            // running, the consume is skipped and only the stack trace is printed.
            List<String> cryList = inventory.getAllOwnedSkus("inapp");
            if (cryList != null && cryList.size() > 0) {
                try {
                    mHelper.consumeAsync(inventory.getAllPurchases(), onConsumeMultiFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }
            }

            // verifyDeveloperPayload always returns true, so isVip comes down to owning the weekly
            // subscription.
            boolean isVip = subPurchase != null && verifyDeveloperPayload(subPurchase);
            AdUnityPlayerActivity.isVip = isVip;
            // vip_info holds the subscription's original JSON while VIP and an empty string
            // otherwise. The static flag and commit, which writes synchronously, both come before
            // OnUpdateVipInfo is posted, so subscribers read the new state.
            SharedPreferences preferences = SharedPreferenceUtil.getLocalStatShared(context);
            if (isVip) {
                if (subPurchase != null)
                    preferences.edit().putString("vip_info", subPurchase.getOriginalJson()).commit();
            } else {
                preferences.edit().putString("vip_info", "").commit();
            }
            OnUpdateVipInfo onUpdateVipInfo = new OnUpdateVipInfo();
            EventBus.getDefault().post(onUpdateVipInfo);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");


        }
    };

    IabHelper.OnConsumeMultiFinishedListener onConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results) {
            Log.d(TAG, "ConsumeMulti Finished purchases:" + purchases + "|results:" + results);
            // Results and purchases are paired by index, so both lists must be in the same order.
            // Failed entries are skipped with no event. Each success posts a crystal grant under
            // the fixed action id getgem rather than currentActionId.
            if (results.size() > 0) {
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).isSuccess()) {
                        final Purchase purchase = purchases.get(i);
                        InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                        inappPurchaseEvent.actionId = "getgem";
                        inappPurchaseEvent.result = true;
                        inappPurchaseEvent.crystal = getPurchaseCount(purchase);
                        EventBus.getDefault().post(inappPurchaseEvent);
                    }
                }
            }
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Single callback for both flows. On failure, currentPurchaseType picks the event: an
        // InappPurchaseEvent when it is inapp, otherwise a VipSubscribeEvent, each with result
        // false under currentActionId.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                if (currentPurchaseType.equals("inapp")) {
                    InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                    inappPurchaseEvent.actionId = currentActionId;
                    inappPurchaseEvent.result = false;
                    EventBus.getDefault().post(inappPurchaseEvent);
                } else {
                    VipSubscribeEvent vipSubscribeEvent = new VipSubscribeEvent();
                    vipSubscribeEvent.actionId = currentActionId;
                    vipSubscribeEvent.result = false;
                    EventBus.getDefault().post(vipSubscribeEvent);
                }
                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                if (currentPurchaseType.equals("inapp")) {
                    InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                    inappPurchaseEvent.actionId = currentActionId;
                    inappPurchaseEvent.result = false;
                    EventBus.getDefault().post(inappPurchaseEvent);
                } else {
                    VipSubscribeEvent vipSubscribeEvent = new VipSubscribeEvent();
                    vipSubscribeEvent.actionId = currentActionId;
                    vipSubscribeEvent.result = false;
                    EventBus.getDefault().post(vipSubscribeEvent);
                }
                return;
            }

            Log.d(TAG, "Purchase successful.");

            // Success is routed by the purchase's own item type. Inapp items go to consumption,
            // and their success event comes from mConsumeFinishedListener. A subscription with any
            // SKU other than the weekly one posts nothing.
            if (purchase.mItemType.equals("inapp")) {
                // bought a consumable item, so consume it.
                try {
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    e.printStackTrace();
                }

            } else if (purchase.getSku().equals(SKU_WEEKLY)) {
                // bought the weekly VIP subscription
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                mFirebaseAnalytics.logEvent("subscription", null);

                // Same state updates as the inventory callback, so VIP takes effect without
                // waiting for a new query: flag first, then the stored JSON, then OnUpdateVipInfo.
                AdUnityPlayerActivity.isVip = true;
                SharedPreferenceUtil.getLocalStatShared(context).edit().putString("vip_info", purchase.getOriginalJson()).commit();
                OnUpdateVipInfo onUpdateVipInfo = new OnUpdateVipInfo();
                EventBus.getDefault().post(onUpdateVipInfo);

                Toast.makeText(context, "Thank you for subscribing to VIP!",
                        Toast.LENGTH_LONG).show();
                // The subscribe result event is posted last, after the VIP state has been stored
                // and announced.
                VipSubscribeEvent vipSubscribeEvent = new VipSubscribeEvent();
                vipSubscribeEvent.actionId = currentActionId;
                vipSubscribeEvent.result = true;
                EventBus.getDefault().post(vipSubscribeEvent);
            }
        }
    };


    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Posts exactly one InappPurchaseEvent per consumption under currentActionId. It is false
        // when the helper is gone or consumption failed, and true with the crystal count
        // otherwise.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, report failure and quit.
            if (mHelper == null) {
                InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                inappPurchaseEvent.actionId = currentActionId;
                inappPurchaseEvent.result = false;
                EventBus.getDefault().post(inappPurchaseEvent);
                return;
            }

            if (result.isSuccess()) {

                // successfully consumed, so report the crystals granted by the item
                Log.d(TAG, "Consumption successful. Provisioning.");
                InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                inappPurchaseEvent.actionId = currentActionId;
                inappPurchaseEvent.result = true;
                // For example, consuming crystal3 before any details were cached grants 690.
                inappPurchaseEvent.crystal = getPurchaseCount(purchase);
                EventBus.getDefault().post(inappPurchaseEvent);

            } else {
                InappPurchaseEvent inappPurchaseEvent = new InappPurchaseEvent();
                inappPurchaseEvent.actionId = currentActionId;
                inappPurchaseEvent.result = false;
                EventBus.getDefault().post(inappPurchaseEvent);
            }

            Log.d(TAG, "End consumption flow.");
        }
    };


    /**
     * Marks the flow as a subscription before launching, so the shared callback can classify a
     * failure. If the launch throws, it is only logged and no result event is posted.
     */
    public void orderSubscribe(final Activity context, final String selectedSku) {
        currentPurchaseType = "subs";
        Log.d(TAG, "Launching purchase flow for subscription. selectedSku：" + selectedSku);
        try {
            mHelper.launchSubscriptionPurchaseFlow(context, selectedSku, RC_REQUEST, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
        }
    }

    /**
     * Same as orderSubscribe for one-time items. The inapp type makes a later failure arrive as an
     * InappPurchaseEvent.
     */
    public void orderInApp(final Activity context, final String selectedSku) {
        currentPurchaseType = "inapp";
        Log.d(TAG, "Launching purchase flow for in app. selectedSku：" + selectedSku);
        try {
            mHelper.launchPurchaseFlow(context, selectedSku, RC_REQUEST, mPurchaseFinishedListener, "");
        } catch (Exception e) {
            Log.d(TAG, "Error launching purchase flow. Another async operation in progress.");
        }

    }


    /**
     * Only unregisters the receiver; mHelper stays set, so the helper's callbacks still run. An
     * exception from unregistering is caught and printed, which covers the case where setup never
     * registered a receiver.
     */
    public void release() {
        try {
            context.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The developer payload is not checked; every purchase is accepted.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }

    public interface OrderStatusListener {
        void onCancel();

        void orderSuccess();

    }

    /**
     * Maps a crystal SKU or its crystalN0 twin to an amount. The amount is the cached detail's
     * description, trimmed and parsed as an integer, or a fixed fallback when details were never
     * loaded. For crystal20 with crystal2Detail null the result is 330; with a description of "
     * 350 " it is 350. Any other SKU, such as the weekly subscription, yields 0, and a description
     * that is not a plain integer throws NumberFormatException.
     */
    public int getPurchaseCount(Purchase purchase) {
        int count = 0;
        if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL1) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL10)) {
            count = crystal1Detail==null?100:Integer.valueOf(crystal1Detail.getDescription().trim());
        } else if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL2) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL20)) {
            count = crystal2Detail==null?330:Integer.valueOf(crystal2Detail.getDescription().trim());
        } else if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL3) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL30)) {
            count = crystal3Detail==null?690:Integer.valueOf(crystal3Detail.getDescription().trim());
        } else if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL4) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL40)) {
            count = crystal4Detail==null?1200:Integer.valueOf(crystal4Detail.getDescription().trim());
        } else if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL5) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL50)) {
            count = crystal5Detail==null?2600:Integer.valueOf(crystal5Detail.getDescription().trim());
        } else if (purchase.mSku.equals(IabUtil.SKU_CRYSTAL6) || purchase.mSku.equals(IabUtil.SKU_CRYSTAL60)) {
            count = crystal6Detail==null?6000:Integer.valueOf(crystal6Detail.getDescription().trim());
        }
        return count;
    }
}
