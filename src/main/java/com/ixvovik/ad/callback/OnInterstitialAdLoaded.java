/*
 * Callback that receives an interstitial ad once loading succeeds.
 */
package com.ixvovik.ad.callback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface OnInterstitialAdLoaded {

    void onAdLoaded(InterstitialAd interstitialAd);
}
