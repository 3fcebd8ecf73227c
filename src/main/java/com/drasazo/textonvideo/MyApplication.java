/*
 * Starts the Mobile Ads SDK when the process starts and keeps at most one loaded app-open ad in
 * memory, shared by every activity because the Application object lives as long as the process.
 * Callers load through loadAppOpenAd, which hands back the held ad or fetches and holds a new one.
 * They then call showAdIfAvailable, which shows the ad and drops it once it is dismissed or fails
 * to show, so the next load fetches a fresh ad. When no ad is held, the completion listener is
 * called at once.
 */
package com.drasazo.textonvideo;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class MyApplication extends Application {

    private AppOpenAd appOpenAd;

    /**
     * onAdDismissedFullScreenContent runs only after the user closes a shown ad, just before
     * onShowAdComplete; a failed show or a missing ad calls onShowAdComplete alone.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
        void onAdDismissedFullScreenContent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
    }

    public void loadAppOpenAd(Activity activity, AppOpenAd.AppOpenAdLoadCallback loadCallback) {
        // A held ad is handed over without a new request, and it stays held until it is shown.
        if (appOpenAd != null) {
            loadCallback.onAdLoaded(appOpenAd);
            return;
        }
        // The ad unit id comes from a string resource; a failed load holds nothing, so the next
        // call tries again.
        AppOpenAd.load(activity, activity.getString(R.string.ad_id_app_open), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                loadCallback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadCallback.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        if (appOpenAd == null) {
            onShowAdCompleteListener.onShowAdComplete();
            return;
        }
        // The callback is set before show so that the dismissal or failure of this very show is
        // caught.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropping the ad after it is used makes the next loadAppOpenAd request a new one
                // instead of returning the spent ad.
                appOpenAd = null;
                onShowAdCompleteListener.onAdDismissedFullScreenContent();
                onShowAdCompleteListener.onShowAdComplete();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                onShowAdCompleteListener.onShowAdComplete();
            }
        });
        appOpenAd.show(activity);
    }
}
