/*
 * Callback for banner and native ad outcomes, including slot removal.
 */
package com.ixvovik.ad.callback;

public interface OnLoadAdListener {

    void onAdLoaded();
    void onAdFailedToLoad();
    void onAdRemoved();
}
