package commonsdk.test.com.clearvirus.util.IABUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: the purchase JSON exactly as signed, its
 * signature, and the item type ("inapp" or "subs") it was bought or queried as.
 */
public class Purchase {
    final String mItemType;
    final String mSku;
    final String mOrderId;
    final String mToken;
    final String mDeveloperPayload;
    final String mOriginalJson;
    final String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        if (jsonPurchaseInfo == null) {
            throw new JSONException("purchase JSON is null");
        }
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mItemType = itemType;
        mSku = o.getString("productId");
        mOrderId = o.optString("orderId", "");
        mToken = o.optString("purchaseToken", "");
        mDeveloperPayload = o.optString("developerPayload", "");
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "Purchase{type=" + mItemType + ", sku=" + mSku + ", orderId=" + mOrderId
                + ", json=" + mOriginalJson + "}";
    }
}
