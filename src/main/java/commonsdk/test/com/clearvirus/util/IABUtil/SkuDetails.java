/*
 * Parses one DETAILS_LIST JSON entry and keeps its SKU, its description and the raw text;
 * Inventory keys these objects by getSku.
 */
package commonsdk.test.com.clearvirus.util.IABUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Product listing details (one entry of the service's DETAILS_LIST). */
public class SkuDetails {
    String mSku;
    String mDescription;
    String mJson;

    public SkuDetails(String itemType, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // productId is required, and a missing one throws JSONException. description falls back to
        // an empty string.
        mSku = o.getString("productId");
        mDescription = o.optString("description");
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
        return "SkuDetails:" + mJson;
    }
}
