/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: only the
 * members this app calls. There is never an ad to show: every load answers through its failure callback. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
