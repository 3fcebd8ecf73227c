/* Stand-in for Google Play Billing (com.android.billingclient:billing), which needs the Play Store: only the members this
 * app calls. See BillingClient for what it answers. */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
