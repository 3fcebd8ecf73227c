/* Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store: only the members this
 * app calls. It connects with OK; product details come from catalogue.json beside it; a purchase query answers the
 * purchases delivered so far (none unless a test delivers one with deliverPurchase); launchBillingFlow answers that the
 * user cancelled, so the user stays unpaid. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<BillingClient> CONNECTED = new ArrayList<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<BillingFlowParams> LAUNCHED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored; the real builder needs it to bind the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Calls back before returning, on the caller's thread; the real client reports setup later,
     * asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        CONNECTED.add(this);
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        CONNECTED.remove(this);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : OWNED) {
            if (purchase.getProductType().equals(params.productType)) list.add(purchase);
        }
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (int i = 0; i < catalogue.length(); i++) {
                    ProductDetails details = new ProductDetails(catalogue.getJSONObject(i));
                    if (details.getProductId().equals(product.productId) && details.getProductType().equals(product.productType)) {
                        list.add(details);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), list);
            return;
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        LAUNCHED.add(params);
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED, "The user cancelled.");
        if (listener != null) listener.onPurchasesUpdated(cancelled, null);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Answers OK at once without using the token; the real call sends it to Google Play and can
     * fail.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    /** For tests only: the billing flows launched so far. */
    public static List<BillingFlowParams> getLaunchedBillingFlows() {
        return LAUNCHED;
    }

    /** For tests only: the store delivers this purchase to every connected client, and to later purchase queries. */
    public static void deliverPurchase(Purchase purchase) {
        OWNED.add(purchase);
        for (BillingClient client : new ArrayList<>(CONNECTED)) {
            if (client.listener != null) {
                List<Purchase> list = new ArrayList<>();
                list.add(purchase);
                client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        }
    }

    /** For tests only: forgets what earlier tests did. */
    public static void reset() {
        CONNECTED.clear();
        OWNED.clear();
        LAUNCHED.clear();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * No checks here, whereas the real build() throws IllegalArgumentException when no
         * listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
