package commonsdk.test.com.clearvirus.util.IABUtil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Client of the Play in-app billing service, API version 3.
 *
 * Every purchase the helper accepts (owned purchases from an inventory query and the purchase
 * returned by a purchase flow) must carry a valid SHA1withRSA signature made with the key whose
 * X.509 public half is given to the constructor. There is no way around that check.
 *
 * Listeners are always called on the main thread. Asynchronous work is posted to the main
 * looper, and only one asynchronous operation (inventory query, consumption, purchase flow) may
 * be outstanding at a time.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    static final int API_VERSION = 3;
    static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String BILLING_PACKAGE = "com.android.vending";

    // Response codes of the billing service (in-app billing v3).
    public static final int BILLING_RESPONSE_OK = 0;
    public static final int BILLING_RESPONSE_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_ERROR = 6;
    public static final int BILLING_RESPONSE_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_ITEM_NOT_OWNED = 8;

    // Result codes of the helper itself (local failures).
    public static final int HELPER_REMOTE_EXCEPTION = -1001;
    public static final int HELPER_BAD_RESPONSE = -1002;
    public static final int HELPER_VERIFICATION_FAILED = -1003;
    public static final int HELPER_SEND_INTENT_FAILED = -1004;
    public static final int HELPER_USER_CANCELLED = -1005;
    public static final int HELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int HELPER_MISSING_TOKEN = -1007;
    public static final int HELPER_UNKNOWN_ERROR = -1008;
    public static final int HELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int HELPER_INVALID_CONSUMPTION = -1010;

    // Bundle keys of the billing protocol.
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String BUY_INTENT = "BUY_INTENT";
    private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /** The service accepts at most this many SKUs per getSkuDetails call. */
    private static final int SKU_DETAILS_BATCH = 20;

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

    /** Thrown when an asynchronous operation is started while another one is outstanding. */
    public static class IabAsyncInProgressException extends Exception {
        private static final long serialVersionUID = 1L;

        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    private final String mPackageName;
    private final String mPublicKey;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ServiceConnection mConnection;
    private volatile IInAppBillingService mService;
    private boolean mSetupStarted;
    private boolean mSetupReported;
    private volatile boolean mSetupDone;
    private boolean mSubscriptionsSupported;

    private final Object mAsyncLock = new Object();
    private boolean mAsyncInProgress;
    private String mAsyncOperation = "";

    // The purchase flow waiting for its activity result.
    private boolean mPurchasePending;
    private int mPurchaseRequestCode;
    private String mPurchaseItemType;
    private String mPurchaseSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
        mPackageName = context.getPackageName();
        mPublicKey = base64PublicKey;
    }

    // ------------------------------------------------------------------ setup

    /** Binds the billing service and checks billing support; the listener gets the outcome. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupStarted) {
            throw new IllegalStateException("IabHelper setup was already started.");
        }
        mSetupStarted = true;

        Intent intent = new Intent(BILLING_BIND_ACTION);
        intent.setPackage(BILLING_PACKAGE);

        List<ResolveInfo> services = null;
        try {
            services = mContext.getPackageManager().queryIntentServices(intent, 0);
        } catch (RuntimeException e) {
            Log.w(TAG, "Could not look up the billing service", e);
        }
        if (services == null || services.isEmpty()) {
            finishSetup(listener, new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }

        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (mConnection != this) {
                    return;
                }
                serviceConnected(binder, listener);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (mConnection != this) {
                    return;
                }
                Log.d(TAG, "Billing service disconnected.");
                mService = null;
            }
        };

        boolean bound;
        try {
            bound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.w(TAG, "Not allowed to bind the billing service", e);
            bound = false;
        }
        if (!bound) {
            unbind();
            finishSetup(listener, new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE,
                    "Could not bind the billing service."));
        }
    }

    private void serviceConnected(IBinder binder, OnIabSetupFinishedListener listener) {
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
        if (mSetupReported) {
            // A reconnection after a disconnect: resume with the new service object.
            if (mSetupDone) {
                mService = service;
            }
            return;
        }
        if (service == null) {
            unbind();
            finishSetup(listener, new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE,
                    "The bound service is not an in-app billing service."));
            return;
        }
        try {
            int inapp = service.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_INAPP);
            if (inapp != BILLING_RESPONSE_OK) {
                unbind();
                finishSetup(listener, new IabResult(inapp,
                        "In-app billing v3 is not supported: " + describeResponse(inapp)));
                return;
            }
            int subs = service.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_SUBS);
            mSubscriptionsSupported = subs == BILLING_RESPONSE_OK;
            if (!mSubscriptionsSupported) {
                Log.d(TAG, "Subscriptions are not supported: " + describeResponse(subs));
            }
        } catch (RemoteException e) {
            unbind();
            finishSetup(listener, new IabResult(HELPER_REMOTE_EXCEPTION,
                    "Remote exception while setting up in-app billing."));
            return;
        }
        mService = service;
        mSetupDone = true;
        finishSetup(listener, new IabResult(BILLING_RESPONSE_OK, "Setup successful."));
    }

    private void finishSetup(final OnIabSetupFinishedListener listener, final IabResult result) {
        mSetupReported = true;
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    private void unbind() {
        ServiceConnection connection = mConnection;
        mConnection = null;
        mService = null;
        if (connection != null) {
            try {
                mContext.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // not bound
            }
        }
    }

    // -------------------------------------------------------------- inventory

    /**
     * Queries the owned purchases of both types and, if {@code querySkuDetails}, the details of
     * the owned SKUs plus {@code moreItemSkus} (as in-app items) and {@code moreSubsSkus} (as
     * subscriptions). Each owned purchase must pass the signature check, otherwise the listener
     * gets a {@link #HELPER_VERIFICATION_FAILED} result and no inventory.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, List<String> moreItemSkus,
            List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        startAsync("queryInventory");
        final List<String> itemSkus = copyOf(moreItemSkus);
        final List<String> subsSkus = copyOf(moreSubsSkus);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory();
                IabResult result;
                try {
                    result = queryInventory(querySkuDetails, itemSkus, subsSkus, inventory);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Inventory query failed", e);
                    result = new IabResult(HELPER_UNKNOWN_ERROR, "Inventory query failed: " + e);
                } finally {
                    endAsync();
                }
                if (listener != null) {
                    listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null);
                }
            }
        });
    }

    private IabResult queryInventory(boolean querySkuDetails, List<String> itemSkus,
            List<String> subsSkus, Inventory inventory) {
        IInAppBillingService service = mService;
        if (service == null) {
            return new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE, "Billing service disconnected.");
        }
        try {
            int r = queryPurchases(service, ITEM_TYPE_INAPP, inventory);
            if (r != BILLING_RESPONSE_OK) {
                return new IabResult(r, "Error querying owned in-app items: " + describeResponse(r));
            }
            if (querySkuDetails) {
                r = querySkuDetails(service, ITEM_TYPE_INAPP, inventory, itemSkus);
                if (r != BILLING_RESPONSE_OK) {
                    return new IabResult(r, "Error querying in-app item details: " + describeResponse(r));
                }
            }
            if (mSubscriptionsSupported) {
                r = queryPurchases(service, ITEM_TYPE_SUBS, inventory);
                if (r != BILLING_RESPONSE_OK) {
                    return new IabResult(r, "Error querying owned subscriptions: " + describeResponse(r));
                }
                if (querySkuDetails) {
                    r = querySkuDetails(service, ITEM_TYPE_SUBS, inventory, subsSkus);
                    if (r != BILLING_RESPONSE_OK) {
                        return new IabResult(r, "Error querying subscription details: " + describeResponse(r));
                    }
                }
            }
        } catch (RemoteException e) {
            return new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while querying inventory.");
        } catch (JSONException e) {
            return new IabResult(HELPER_BAD_RESPONSE, "Malformed JSON in inventory response.");
        }
        return new IabResult(BILLING_RESPONSE_OK, "Inventory query successful.");
    }

    private int queryPurchases(IInAppBillingService service, String itemType, Inventory inventory)
            throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, mPackageName, itemType, continuationToken);
            int code = responseCode(owned);
            if (code != BILLING_RESPONSE_OK) {
                return code;
            }
            ArrayList<String> skus = owned.getStringArrayList(INAPP_PURCHASE_ITEM_LIST);
            ArrayList<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
            if (skus == null || data == null || signatures == null
                    || data.size() != signatures.size() || data.size() != skus.size()) {
                return HELPER_BAD_RESPONSE;
            }
            for (int i = 0; i < data.size(); i++) {
                String json = data.get(i);
                String signature = signatures.get(i);
                if (!verifyPurchase(mPublicKey, json, signature)) {
                    Log.w(TAG, "Owned " + itemType + " purchase failed signature verification: " + json);
                    return HELPER_VERIFICATION_FAILED;
                }
                inventory.addPurchase(new Purchase(itemType, json, signature));
            }
            continuationToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (continuationToken != null && continuationToken.length() > 0);
        return BILLING_RESPONSE_OK;
    }

    private int querySkuDetails(IInAppBillingService service, String itemType, Inventory inventory,
            List<String> moreSkus) throws RemoteException, JSONException {
        Set<String> wanted = new LinkedHashSet<String>(inventory.getAllOwnedSkus(itemType));
        for (String sku : moreSkus) {
            if (sku != null) {
                wanted.add(sku);
            }
        }
        List<String> all = new ArrayList<String>(wanted);
        for (int start = 0; start < all.size(); start += SKU_DETAILS_BATCH) {
            ArrayList<String> batch = new ArrayList<String>(
                    all.subList(start, Math.min(start + SKU_DETAILS_BATCH, all.size())));
            Bundle query = new Bundle();
            query.putStringArrayList(ITEM_ID_LIST, batch);
            Bundle answer = service.getSkuDetails(API_VERSION, mPackageName, itemType, query);
            int code = responseCode(answer);
            if (code != BILLING_RESPONSE_OK) {
                return code;
            }
            ArrayList<String> details = answer.getStringArrayList(DETAILS_LIST);
            if (details == null) {
                return HELPER_BAD_RESPONSE;
            }
            for (String json : details) {
                inventory.addSkuDetails(new SkuDetails(itemType, json));
            }
        }
        return BILLING_RESPONSE_OK;
    }

    // ------------------------------------------------------------ consumption

    /** Consumes one in-app purchase; subscriptions can't be consumed. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        startAsync("consume");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    result = consume(purchase);
                } finally {
                    endAsync();
                }
                if (listener != null) {
                    listener.onConsumeFinished(purchase, result);
                }
            }
        });
    }

    /** Consumes several purchases; the listener gets one result per purchase, in order. */
    public void consumeAsync(List<Purchase> purchases, final OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        startAsync("consume");
        final List<Purchase> toConsume = purchases == null
                ? new ArrayList<Purchase>() : new ArrayList<Purchase>(purchases);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<IabResult> results = new ArrayList<IabResult>();
                try {
                    for (Purchase purchase : toConsume) {
                        results.add(consume(purchase));
                    }
                } finally {
                    endAsync();
                }
                if (listener != null) {
                    listener.onConsumeMultiFinished(toConsume, results);
                }
            }
        });
    }

    private IabResult consume(Purchase purchase) {
        if (purchase == null) {
            return new IabResult(HELPER_INVALID_CONSUMPTION, "No purchase to consume.");
        }
        if (!ITEM_TYPE_INAPP.equals(purchase.mItemType)) {
            return new IabResult(HELPER_INVALID_CONSUMPTION,
                    "Items of type '" + purchase.mItemType + "' can't be consumed: " + purchase.mSku);
        }
        String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            return new IabResult(HELPER_MISSING_TOKEN, "Purchase has no token: " + purchase.mSku);
        }
        IInAppBillingService service = mService;
        if (service == null) {
            return new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE, "Billing service disconnected.");
        }
        try {
            int code = service.consumePurchase(API_VERSION, mPackageName, token);
            if (code == BILLING_RESPONSE_OK) {
                return new IabResult(BILLING_RESPONSE_OK, "Consumed " + purchase.mSku + ".");
            }
            return new IabResult(code, "Error consuming " + purchase.mSku + ": " + describeResponse(code));
        } catch (RemoteException e) {
            return new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.mSku + ".");
        } catch (RuntimeException e) {
            Log.w(TAG, "Consumption failed", e);
            return new IabResult(HELPER_UNKNOWN_ERROR, "Error consuming " + purchase.mSku + ": " + e);
        }
    }

    // ---------------------------------------------------------- purchase flow

    /** Starts the purchase of an in-app item; the outcome arrives via handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    /** Starts the purchase of a subscription; the outcome arrives via handleActivityResult. */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        launchFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
    }

    private void launchFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkSetupDone("launchPurchaseFlow");
        if (ITEM_TYPE_SUBS.equals(itemType) && !mSubscriptionsSupported) {
            deliverPurchase(listener, new IabResult(HELPER_SUBSCRIPTIONS_NOT_AVAILABLE,
                    "Subscriptions are not available."), null);
            return;
        }
        startAsync("launchPurchaseFlow");

        IabResult failure = null;
        IInAppBillingService service = mService;
        try {
            if (service == null) {
                failure = new IabResult(BILLING_RESPONSE_BILLING_UNAVAILABLE, "Billing service disconnected.");
            } else {
                Bundle answer = service.getBuyIntent(API_VERSION, mPackageName, sku, itemType, extraData);
                int code = responseCode(answer);
                if (code != BILLING_RESPONSE_OK) {
                    failure = new IabResult(code, "Unable to buy " + sku + ": " + describeResponse(code));
                } else {
                    PendingIntent buyIntent = getBuyIntent(answer);
                    if (buyIntent == null) {
                        failure = new IabResult(HELPER_BAD_RESPONSE, "No buy intent for " + sku + ".");
                    } else {
                        mPurchasePending = true;
                        mPurchaseRequestCode = requestCode;
                        mPurchaseItemType = itemType;
                        mPurchaseSku = sku;
                        mPurchaseListener = listener;
                        act.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode,
                                new Intent(), 0, 0, 0);
                    }
                }
            }
        } catch (IntentSender.SendIntentException e) {
            failure = new IabResult(HELPER_SEND_INTENT_FAILED, "Could not send the buy intent for " + sku + ".");
        } catch (RemoteException e) {
            failure = new IabResult(HELPER_REMOTE_EXCEPTION, "Remote exception while buying " + sku + ".");
        } catch (RuntimeException e) {
            Log.w(TAG, "Purchase flow failed", e);
            failure = new IabResult(HELPER_UNKNOWN_ERROR, "Purchase flow failed for " + sku + ": " + e);
        }
        if (failure != null) {
            clearPendingPurchase();
            endAsync();
            deliverPurchase(listener, failure, null);
        }
    }

    @SuppressWarnings("deprecation")
    private static PendingIntent getBuyIntent(Bundle answer) {
        Object o = answer.getParcelable(BUY_INTENT);
        return o instanceof PendingIntent ? (PendingIntent) o : null;
    }

    /**
     * Handles the activity result of the pending purchase flow. Returns false if
     * {@code requestCode} is not that of a pending purchase; otherwise reports the outcome to
     * the purchase listener and returns true. A purchase is only reported as successful if it
     * passes the signature check.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mPurchasePending || requestCode != mPurchaseRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        String itemType = mPurchaseItemType;
        String sku = mPurchaseSku;
        clearPendingPurchase();
        endAsync();

        IabResult result;
        Purchase purchase = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(HELPER_USER_CANCELLED, "User canceled the purchase of " + sku + ".");
        } else if (data == null) {
            result = new IabResult(HELPER_BAD_RESPONSE, "No data in the purchase result.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(HELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase result code " + resultCode + ".");
        } else {
            int code = responseCode(data.getExtras());
            if (code != BILLING_RESPONSE_OK) {
                result = new IabResult(code, "Purchase of " + sku + " failed: " + describeResponse(code));
            } else {
                String json = data.getStringExtra(INAPP_PURCHASE_DATA);
                String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
                if (json == null) {
                    result = new IabResult(HELPER_BAD_RESPONSE, "No purchase data in the purchase result.");
                } else if (!verifyPurchase(mPublicKey, json, signature)) {
                    Log.w(TAG, "Purchase failed signature verification: " + json);
                    result = new IabResult(HELPER_VERIFICATION_FAILED,
                            "Signature verification failed for " + sku + ".");
                } else {
                    try {
                        Purchase p = new Purchase(itemType, json, signature);
                        if (!p.mSku.equals(sku)) {
                            result = new IabResult(HELPER_BAD_RESPONSE,
                                    "Purchase result is for " + p.mSku + ", not " + sku + ".");
                        } else {
                            purchase = p;
                            result = new IabResult(BILLING_RESPONSE_OK, "Purchase of " + sku + " successful.");
                        }
                    } catch (JSONException e) {
                        result = new IabResult(HELPER_BAD_RESPONSE, "Malformed purchase data.");
                    }
                }
            }
        }
        deliverPurchase(listener, result, purchase);
        return true;
    }

    private void clearPendingPurchase() {
        mPurchasePending = false;
        mPurchaseListener = null;
        mPurchaseItemType = null;
        mPurchaseSku = null;
    }

    private void deliverPurchase(final OnIabPurchaseFinishedListener listener, final IabResult result,
            final Purchase purchase) {
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("In-app billing is not set up; can't " + operation + ".");
        }
        if (mService == null) {
            throw new IllegalStateException("Billing service is disconnected; can't " + operation + ".");
        }
    }

    private void startAsync(String operation) throws IabAsyncInProgressException {
        synchronized (mAsyncLock) {
            if (mAsyncInProgress) {
                throw new IabAsyncInProgressException("Can't start " + operation + " while "
                        + mAsyncOperation + " is in progress.");
            }
            mAsyncInProgress = true;
            mAsyncOperation = operation;
        }
    }

    private void endAsync() {
        synchronized (mAsyncLock) {
            mAsyncInProgress = false;
            mAsyncOperation = "";
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    private static List<String> copyOf(List<String> list) {
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** RESPONSE_CODE of a service answer; an absent code means OK, a malformed one is a bad response. */
    @SuppressWarnings("deprecation")
    private static int responseCode(Bundle b) {
        if (b == null) {
            return HELPER_BAD_RESPONSE;
        }
        Object o = b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_OK;
        }
        if (o instanceof Integer) {
            return ((Integer) o).intValue();
        }
        if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return HELPER_BAD_RESPONSE;
    }

    static String describeResponse(int code) {
        switch (code) {
            case BILLING_RESPONSE_OK: return "OK";
            case BILLING_RESPONSE_USER_CANCELED: return "User canceled";
            case BILLING_RESPONSE_BILLING_UNAVAILABLE: return "Billing unavailable";
            case BILLING_RESPONSE_ITEM_UNAVAILABLE: return "Item unavailable";
            case BILLING_RESPONSE_DEVELOPER_ERROR: return "Developer error";
            case BILLING_RESPONSE_ERROR: return "Error";
            case BILLING_RESPONSE_ITEM_ALREADY_OWNED: return "Item already owned";
            case BILLING_RESPONSE_ITEM_NOT_OWNED: return "Item not owned";
            case HELPER_REMOTE_EXCEPTION: return "Remote exception";
            case HELPER_BAD_RESPONSE: return "Bad response from the billing service";
            case HELPER_VERIFICATION_FAILED: return "Purchase signature verification failed";
            case HELPER_SEND_INTENT_FAILED: return "Send intent failed";
            case HELPER_USER_CANCELLED: return "User cancelled";
            case HELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            case HELPER_MISSING_TOKEN: return "Missing purchase token";
            case HELPER_UNKNOWN_ERROR: return "Unknown error";
            case HELPER_SUBSCRIPTIONS_NOT_AVAILABLE: return "Subscriptions not available";
            case HELPER_INVALID_CONSUMPTION: return "Invalid consumption attempt";
            default: return "Unknown response " + code;
        }
    }

    /**
     * True only if {@code signature} (base64) is a valid SHA1withRSA signature of the UTF-8 bytes
     * of {@code signedData} under the base64 X.509 RSA public key {@code base64PublicKey}.
     * Anything missing, empty, undecodable or mismatching gives false.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (base64PublicKey == null || base64PublicKey.length() == 0
                || signedData == null || signedData.length() == 0
                || signature == null || signature.length() == 0) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            if (signatureBytes.length == 0) {
                return false;
            }
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (Exception e) {
            Log.w(TAG, "Signature check failed: " + e);
            return false;
        }
    }
}
