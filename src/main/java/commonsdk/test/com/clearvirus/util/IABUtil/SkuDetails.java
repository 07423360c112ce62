package commonsdk.test.com.clearvirus.util.IABUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Product listing details (one entry of the service's DETAILS_LIST). */
public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mDescription;
    private final String mJson;

    public SkuDetails(String itemType, String json) throws JSONException {
        if (json == null) {
            throw new JSONException("SKU details JSON is null");
        }
        JSONObject o = new JSONObject(json);
        mItemType = itemType;
        mSku = o.getString("productId");
        mDescription = o.optString("description", "");
        mJson = json;
    }

    public String getSku() {
        return mSku;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "SkuDetails{type=" + mItemType + ", json=" + mJson + "}";
    }
}
