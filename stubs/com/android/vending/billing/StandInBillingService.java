package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process stand-in for the Play billing service (in-app billing API version 3).
 *
 * It answers as an unpaid store: it owns nothing until a test adds owned items itself, and no buy
 * goes through here. getBuyIntent answers "item unavailable" unless a test put the product on sale
 * (addSkuDetails); then it gives a BUY_INTENT that opens the store's purchase screen, whose result
 * only the host delivers (in a test, the test's own onActivityResult delivery): the stand-in never
 * completes a payment itself.
 * It does not sign anything: owned purchases carry exactly the signature the test supplied.
 */
public class StandInBillingService extends IInAppBillingService.Stub {
    private static final int API_VERSION = 3;

    private static final String TYPE_INAPP = "inapp";
    private static final String TYPE_SUBS = "subs";

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    private static final String DETAILS_LIST = "DETAILS_LIST";
    private static final String INAPP_PURCHASE_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    /** type -> (productId -> SKU-details JSON) */
    private final Map<String, Map<String, String>> mSkuDetails =
            new LinkedHashMap<String, Map<String, String>>();
    /** type -> owned purchases, in the order they were added */
    private final Map<String, List<Owned>> mOwned = new LinkedHashMap<String, List<Owned>>();
    /** The Play Store's own context, for the purchase screen's PendingIntent. */
    private final Context mContext;

    private static final class Owned {
        final String sku;
        final String token;
        final String json;
        final String signature;

        Owned(String sku, String token, String json, String signature) {
            this.sku = sku;
            this.token = token;
            this.json = json;
            this.signature = signature;
        }
    }

    public StandInBillingService(Context context) {
        mContext = context;
        mSkuDetails.put(TYPE_INAPP, new LinkedHashMap<String, String>());
        mSkuDetails.put(TYPE_SUBS, new LinkedHashMap<String, String>());
        mOwned.put(TYPE_INAPP, new ArrayList<Owned>());
        mOwned.put(TYPE_SUBS, new ArrayList<Owned>());
    }

    /**
     * Test set-up: makes the service know the SKU-details JSON of one product of {@code type}
     * ("inapp" or "subs"). The product id is read from the JSON's "productId".
     */
    public synchronized void addSkuDetails(String type, String skuDetailsJson) throws JSONException {
        mSkuDetails.get(type).put(new JSONObject(skuDetailsJson).getString("productId"), skuDetailsJson);
    }

    /**
     * Test set-up: makes the service own one purchase of {@code type} ("inapp" or "subs"), with
     * the purchase JSON and the signature exactly as given (the service signs nothing).
     * productId and purchaseToken are read from the JSON.
     */
    public synchronized void addOwned(String type, String purchaseJson, String signature) throws JSONException {
        JSONObject o = new JSONObject(purchaseJson);
        mOwned.get(type).add(new Owned(o.getString("productId"), o.optString("purchaseToken"), purchaseJson, signature));
    }

    private static boolean supported(int apiVersion, String type) {
        return apiVersion == API_VERSION && (TYPE_INAPP.equals(type) || TYPE_SUBS.equals(type));
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, code);
        return b;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return supported(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type,
            Bundle skusBundle) {
        if (!supported(apiVersion, type)) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        ArrayList<String> asked = skusBundle.getStringArrayList(ITEM_ID_LIST);
        Map<String, String> known = mSkuDetails.get(type);
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : asked) {
            String json = known.get(sku);
            if (json != null) {
                details.add(json);
            }
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList(DETAILS_LIST, details);
        return b;
    }

    /**
     * A product on sale (its SKU details added for this type) gets a BUY_INTENT opening the
     * purchase screen; any other answers "item unavailable".
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        if (!supported(apiVersion, type) || !mSkuDetails.get(type).containsKey(sku)) {
            return response(RESULT_ITEM_UNAVAILABLE);
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        Bundle b = response(RESULT_OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        if (!supported(apiVersion, type)) {
            return response(RESULT_BILLING_UNAVAILABLE);
        }
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (Owned owned : mOwned.get(type)) {
            skus.add(owned.sku);
            data.add(owned.json);
            signatures.add(owned.signature);
        }
        Bundle b = response(RESULT_OK);
        b.putStringArrayList(INAPP_PURCHASE_ITEM_LIST, skus);
        b.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        b.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        return b;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (List<Owned> list : mOwned.values()) {
            Iterator<Owned> it = list.iterator();
            while (it.hasNext()) {
                if (purchaseToken.equals(it.next().token)) {
                    it.remove();
                    return RESULT_OK;
                }
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
