/*
 * Wraps the billing AIDL service. startSetup binds it, and connect stores it along with
 * subscription support; only after that may queryInventoryAsync, consumeAsync or a purchase flow
 * run. Each of these claims mAsyncOperation through startAsync and frees it when its result is
 * delivered. A purchase flow frees it in handleActivityResult, which the hosting activity has to
 * call with its activity results. Owned and newly bought purchases pass verifyPurchase before they
 * become Purchase objects, and service answers are reduced to an IabResult through responseCode.
 */
package commonsdk.test.com.clearvirus.util.IABUtil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the Play in-app billing service, API version 3. Every purchase it accepts, owned or
 * just bought, must carry a valid SHA1withRSA signature made with the key whose X.509 public half
 * is given to the constructor.
 *
 * Listeners are called on the main thread. Asynchronous work is posted to the main looper, and
 * only one asynchronous operation (inventory query, consumption, purchase flow) runs at a time.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Passed as the apiVersion of every service call, including the isBillingSupported checks.
     */
    private static final int API_VERSION = 3;

    // Response codes of the billing service, and the helper's own failures.
    public static final int BILLING_RESPONSE_OK = 0;
    /**
     * Reused both when no service binds and when the binder is not a billing service.
     */
    public static final int BILLING_RESPONSE_BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative. Any code other than 0 makes IabResult.isSuccess false.
     */
    public static final int HELPER_REMOTE_EXCEPTION = -1001;
    public static final int HELPER_BAD_RESPONSE = -1002;
    public static final int HELPER_VERIFICATION_FAILED = -1003;
    public static final int HELPER_SEND_INTENT_FAILED = -1004;
    public static final int HELPER_USER_CANCELLED = -1005;
    public static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int HELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int HELPER_INVALID_CONSUMPTION = -1010;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown by startAsync while another operation still holds mAsyncOperation. The caller has to
     * wait for that operation's listener first.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mPublicKey;
    /**
     * Async work is posted here, so service calls and listener callbacks run on the main thread
     * after the current message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by connect only on success; onServiceDisconnected clears it.
     */
    private IInAppBillingService mService;
    private boolean mSetupDone = false;
    private boolean mSubscriptionsSupported = false;
    /**
     * Name of the running async operation, or null when none. It is the busy flag that startAsync
     * checks and that each completion path resets.
     */
    private String mAsyncOperation = null;

    // The purchase flow that waits for its activity result.
    private int mPurchaseRequestCode = -1;
    /**
     * Saved by launchFlow so handleActivityResult can build the Purchase with the type that was
     * bought. A request code of -1 means no flow is pending.
     */
    private String mPurchaseItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        // Only the application context is stored, not the context passed in; every package lookup
        // and bind goes through it.
        mContext = context.getApplicationContext();
        mPublicKey = base64PublicKey;
    }

    /**
     * Binds the billing service and checks that it supports in-app billing v3. Fails at once when
     * no billing service is installed.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Setup ends here, on connection, and connect's result goes straight to the
                // listener, whether success or failure.
                listener.onIabSetupFinished(connect(IInAppBillingService.Stub.asInterface(binder)));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the reference is the only reaction to a disconnect.
                mService = null;
            }
        };
        // Short-circuit: bindService is tried only when some service resolves the intent. An empty
        // query or a refused bind reports unavailability synchronously, before startSetup returns,
        // without waiting for a connection.
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()
                || !mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private IabResult connect(IInAppBillingService service) {
        // asInterface yields null for a null binder, and that case is reported as unavailable.
        if (service == null) {
            return new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE, "Not an in-app billing service.");
        }
        try {
            // A non-OK answer for in-app items is returned as is. mService and mSetupDone then
            // stay unset, so every async call keeps failing in startAsync.
            int response = service.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_OK) {
                return new IabResult(response, "In-app billing v3 is not supported.");
            }
            // Subscription support is optional. A non-OK answer just leaves
            // mSubscriptionsSupported false, so inventory queries skip subscriptions and
            // launchFlow refuses them.
            mSubscriptionsSupported = service.isBillingSupported(API_VERSION, mContext.getPackageName(),
                    ITEM_TYPE_SUBS) == BILLING_RESPONSE_OK;
        } catch (RemoteException e) {
            return new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while setting up.");
        }
        // The service is stored, and setup marked done, only after both checks have passed.
        mService = service;
        mSetupDone = true;
        return new IabResult(BILLING_RESPONSE_OK, "Setup successful.");
    }

    /**
     * Queries the owned purchases of both types and, if querySkuDetails, the details of the owned
     * SKUs and of moreItemSkus (in-app) and moreSubsSkus (subscriptions). An owned purchase that
     * fails the signature check fails the whole query.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // Claims the busy flag before posting, so a second call made before the runnable runs
        // already throws.
        startAsync("queryInventory");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    // The steps chain on response. The first non-OK code skips every later step
                    // and becomes the result code; for example, a failed in-app getPurchases means
                    // no SKU details and no subscription query.
                    int response = queryPurchases(ITEM_TYPE_INAPP, inventory);
                    if (response == BILLING_RESPONSE_OK && querySkuDetails) {
                        response = querySkuDetails(ITEM_TYPE_INAPP, inventory, moreItemSkus);
                    }
                    if (response == BILLING_RESPONSE_OK && mSubscriptionsSupported) {
                        response = queryPurchases(ITEM_TYPE_SUBS, inventory);
                        if (response == BILLING_RESPONSE_OK && querySkuDetails) {
                            response = querySkuDetails(ITEM_TYPE_SUBS, inventory, moreSubsSkus);
                        }
                    }
                    // The message holds the numeric code, and a code of 0 gives a success result.
                    result = new IabResult(response, "Inventory query: " + response);
                } catch (RemoteException e) {
                    result = new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while querying inventory.");
                } catch (JSONException e) {
                    result = new IabResult(HELPER_BAD_RESPONSE, "Malformed JSON in the inventory.");
                }
                // The busy flag is cleared before the listener runs, so the listener may itself
                // start the next async operation.
                mAsyncOperation = null;
                // On any failure the listener gets a null inventory, even if some items were
                // already gathered.
                listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
            }
        });
    }

    private int queryPurchases(String itemType, Inventory inventory) throws RemoteException, JSONException {
        // Pages through the owned purchases. Each answer may carry a continuation token, which is
        // passed back to fetch the next page until the token is null or empty.
        String continuationToken = null;
        do {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, continuationToken);
            int response = responseCode(owned);
            if (response != BILLING_RESPONSE_OK) {
                return response;
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read in parallel by index: signatures.get(i) is the signature for
            // data.get(i).
            for (int i = 0; i < data.size(); i++) {
                if (!verifyPurchase(mPublicKey, data.get(i), signatures.get(i))) {
                    Log.w(TAG, "Owned purchase failed signature verification: " + data.get(i));
                    // One bad signature aborts the whole query. The caller then drops the
                    // inventory, along with purchases already added from earlier entries or pages.
                    return HELPER_VERIFICATION_FAILED;
                }
                // A purchase is added only after its signature verifies. Inventory keys purchases
                // by SKU, so a second purchase of the same SKU replaces the first.
                inventory.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && !continuationToken.isEmpty());
        return BILLING_RESPONSE_OK;
    }

    private int querySkuDetails(String itemType, Inventory inventory, List<String> moreSkus)
            throws RemoteException, JSONException {
        // Owned SKUs come first, then the extra ones, with no duplicate removal. For example,
        // owning a and asking for a and b sends [a, a, b].
        ArrayList<String> skus = new ArrayList<>(inventory.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            skus.addAll(moreSkus);
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle answer = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, query);
        int response = responseCode(answer);
        // On a non-OK code DETAILS_LIST is not read, and the code is returned to the caller's
        // chain.
        if (response == BILLING_RESPONSE_OK) {
            for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                inventory.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return response;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The service is called directly on the main thread, inside the posted runnable.
                IabResult result = consume(purchase);
                mAsyncOperation = null;
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** The listener gets one result per purchase, in order. */
    public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync("consume");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<>();
                // Purchases are consumed one at a time, and a failure does not stop the rest, so
                // results.get(i) belongs to purchases.get(i).
                for (Purchase purchase : purchases) {
                    results.add(consume(purchase));
                }
                mAsyncOperation = null;
                listener.onConsumeMultiFinished(purchases, results);
            }
        });
    }

    /** Only in-app items are consumed; a subscription can't be. */
    private IabResult consume(Purchase purchase) {
        // Checked before any service call. For example, a purchase created with type subs gets
        // HELPER_INVALID_CONSUMPTION without the service being asked.
        if (!ITEM_TYPE_INAPP.equals(purchase.mItemType)) {
            return new IabResult(HELPER_INVALID_CONSUMPTION, "Items of type " + purchase.mItemType + " can't be consumed.");
        }
        try {
            // The token comes from purchaseToken, which Purchase reads with optString, so a
            // missing token is sent as an empty string.
            int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
            return new IabResult(response, "Consume " + purchase.mSku + ": " + response);
        } catch (RemoteException e) {
            return new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.mSku);
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    /**
     * Asks the service for the buy screen and starts it; its result comes back through
     * handleActivityResult. A refusal is reported to the listener at once.
     */
    private void launchFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // Refused before startAsync, so the busy flag is never taken. Because mSetupDone is part
        // of the test, a call made before setup falls through to startAsync, which throws
        // IllegalStateException.
        if (ITEM_TYPE_SUBS.equals(itemType) && mSetupDone && !mSubscriptionsSupported) {
            listener.onIabPurchaseFinished(new IabResult(HELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }
        // From here the flag stays claimed until the buy screen's result reaches
        // handleActivityResult, or until a failure below releases it.
        startAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle answer = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            int response = responseCode(answer);
            if (response == BILLING_RESPONSE_OK) {
                PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
                // The pending request code, type and listener are stored before the buy screen
                // starts, so handleActivityResult can find them whenever the result comes.
                mPurchaseRequestCode = requestCode;
                mPurchaseItemType = itemType;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
            failure = new IabResult(response, "Unable to buy " + sku + ": " + response);
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(HELPER_SEND_INTENT_FAILED, "Could not send the buy intent for " + sku);
        } catch (RemoteException e) {
            failure = new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while buying " + sku);
        }
        // Each failure path releases the flow and the busy flag, then reports to the listener
        // synchronously with a null purchase.
        mPurchaseRequestCode = -1;
        mAsyncOperation = null;
        listener.onIabPurchaseFinished(failure, null);
    }

    /**
     * Returns false when requestCode is not that of the pending purchase flow; otherwise reports
     * its outcome. A purchase succeeds only if it passes the signature check.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A negative stored code means no flow is pending, so every requestCode returns false and
        // the caller can handle the result itself.
        if (mPurchaseRequestCode < 0 || requestCode != mPurchaseRequestCode) {
            return false;
        }
        // The flow is released before the outcome is examined, so every branch below leaves the
        // helper free for another operation.
        mPurchaseRequestCode = -1;
        mAsyncOperation = null;

        IabResult result;
        Purchase purchase = null;
        // Branches are checked in order: cancel; then any other non-OK result or missing data;
        // then a non-OK RESPONSE_CODE in the extras; then signature and JSON. For example,
        // RESULT_OK with RESPONSE_CODE 1 in the extras yields an IabResult with code 1.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(HELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            result = new IabResult(HELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase result " + resultCode);
        } else if (responseCode(data.getExtras()) != BILLING_RESPONSE_OK) {
            result = new IabResult(responseCode(data.getExtras()), "Purchase failed.");
        } else {
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (!verifyPurchase(mPublicKey, json, signature)) {
                result = new IabResult(HELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    // The item type is the one saved by launchFlow, not read from the returned
                    // data.
                    purchase = new Purchase(mPurchaseItemType, json, signature);
                    result = new IabResult(BILLING_RESPONSE_OK, "Purchase successful.");
                } catch (JSONException e) {
                    result = new IabResult(HELPER_BAD_RESPONSE, "Malformed purchase data.");
                }
            }
        }
        // The listener stored by launchFlow is called synchronously, inside this call.
        mPurchaseListener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        // Calling before setup has succeeded throws an unchecked exception; a busy helper throws
        // the checked one instead.
        if (!mSetupDone) {
            throw new IllegalStateException("In-app billing is not set up; can't " + operation);
        }
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't " + operation + " while " + mAsyncOperation + " is in progress.");
        }
        mAsyncOperation = operation;
    }

    /** The RESPONSE_CODE of an answer; a missing code means OK. */
    @SuppressWarnings("deprecation")
    private static int responseCode(Bundle bundle) {
        // A null bundle counts as having no code, which means OK.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return BILLING_RESPONSE_OK;
        }
        // Any numeric type is accepted, so a Long 0 gives OK; a non-number such as a String gives
        // HELPER_BAD_RESPONSE.
        return code instanceof Number ? ((Number) code).intValue() : HELPER_BAD_RESPONSE;
    }

    /**
     * True only if signature (base64) is a valid SHA1withRSA signature of signedData under the
     * base64 X.509 RSA public key.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Missing data or an empty signature fails at once, before the key is touched.
        if (signedData == null || signature == null || signature.isEmpty()) {
            return false;
        }
        try {
            // The key is decoded and parsed on every call. A malformed key throws into the catch
            // below, so verification returns false and nothing propagates.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is hashed as UTF-8 bytes, so it has to be the exact signed JSON text.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }
}
