package commonsdk.test.com.clearvirus.util.IABUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What an inventory query found: verified owned purchases and product details, by SKU. */
public class Inventory {
    private final Map<String, SkuDetails> mSkuDetails = new LinkedHashMap<>();
    private final Map<String, Purchase> mPurchases = new LinkedHashMap<>();

    Inventory() {
    }

    /** The owned purchase of {@code sku}, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }

    /** The details of {@code sku}, or null if they were not queried or not known. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuDetails.get(sku);
    }

    /** SKUs of the owned purchases of the given type ("inapp" or "subs"). */
    public List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (Purchase p : mPurchases.values()) {
            if (p.mItemType.equals(itemType)) {
                skus.add(p.mSku);
            }
        }
        return skus;
    }

    /** All owned purchases, of both types. */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(mPurchases.values());
    }

    void addPurchase(Purchase p) {
        mPurchases.put(p.mSku, p);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuDetails.put(d.getSku(), d);
    }
}
