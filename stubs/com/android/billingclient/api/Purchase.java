/* Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store: only the members this
 * app calls. See BillingClient for what it answers. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** A purchase as the store signs it: its JSON (productId, type, purchaseToken, purchaseState, acknowledged) and signature. */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /**
     * Only "productId" is read here; Play Billing also reads a "productIds" array.
     */
    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    String getProductType() {
        return json.optString("type");
    }

    public int getPurchaseState() {
        switch (json.optInt("purchaseState")) {
            case 0: return PurchaseState.PURCHASED;
            case 4: return PurchaseState.PENDING;
            default: return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
