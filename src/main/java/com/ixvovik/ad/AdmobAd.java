/*
 * Loads AdMob interstitial, banner and native ads, but only when AppController.enableShowAds
 * returns true for the given context. Short overloads fill in defaults and pass them to one full
 * method for each ad kind. The defaults are the ad unit id from string resources, the adaptive
 * size from getAdSize, no listener and hiding on failure. Each full method initializes MobileAds,
 * builds a plain AdRequest and reports the outcome through OnLoadAdListener or
 * OnInterstitialAdLoaded. The banner and native paths also replace the children of the caller's
 * FrameLayout, so that container's contents belong to these calls while a load is pending.
 */
package com.ixvovik.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvovik.R;
import com.ixvovik.ad.callback.OnInterstitialAdLoaded;
import com.ixvovik.ad.callback.OnLoadAdListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.device.DPIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobAd {

    /**
     * Hands the loaded ad to the callback only on success. Failures are not overridden in the load
     * callback, so the caller hears nothing then, and nothing at all when ads are disabled.
     */
    public static void loadAdmobInterstitial(Context context, String idAds, OnInterstitialAdLoaded onInterstitialAdLoaded) {
         if (AppController.enableShowAds(context)){
             MobileAds.initialize(context);
             AdRequest adRequest = new AdRequest.Builder().build();

             InterstitialAd.load(context, idAds, adRequest,
                     new InterstitialAdLoadCallback() {
                         @Override
                         public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                             onInterstitialAdLoaded.onAdLoaded(interstitialAd);
                         }
                     });
         }
    }

    public static void loadAdmobInterstitial(Context context, OnInterstitialAdLoaded onInterstitialAdLoaded) {
        // Uses the R.string.ad_id_interstitial resource as the ad unit id.
        loadAdmobInterstitial(context, context.getString(R.string.ad_id_interstitial), onInterstitialAdLoaded);
    }

    //Banner
    public static void loadAdmobBannerAdView(Context context, AdView adView){
        // Passes a null listener; the full overload null-checks it before every callback.
        loadAdmobBannerAdView(context, adView, null);
    }

    /**
     * Loads into an AdView the caller already placed in a layout. The view is switched to VISIBLE
     * only in onAdLoaded, so a failed load leaves its visibility as the caller set it. Unlike the
     * FrameLayout banner path, this one reports onAdRemoved when ads are disabled.
     */
    public static void loadAdmobBannerAdView(Context context, AdView adView, OnLoadAdListener onLoadAdListener){
        if (AppController.enableShowAds(context)) {
            MobileAds.initialize(context);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    if (onLoadAdListener!=null) onLoadAdListener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    if (onLoadAdListener!=null) onLoadAdListener.onAdFailedToLoad();
                    super.onAdFailedToLoad(adError);
                }

            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            // Ads are disabled, so the listener learns the slot will stay empty and can collapse
            // it.
            if (onLoadAdListener!=null) onLoadAdListener.onAdRemoved();
        }
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd){
        // Size comes from the screen width via getAdSize, the unit id from resources, and there is
        // no listener.
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), null);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, OnLoadAdListener onLoadAdListener){
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), onLoadAdListener);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, String idAds){
        // Uses the caller's ad unit id with the computed adaptive size and no listener.
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), idAds, null);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, String idAds, OnLoadAdListener onLoadAdListener){
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), idAds, onLoadAdListener);
    }
    /**
     * Resolves the R.string.ad_id_banner resource as the unit id before delegating.
     */
    private static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, OnLoadAdListener onLoadAdListener) {
        loadAdmobBanner(context, layoutAd, adSize, context.getString(R.string.ad_id_banner), onLoadAdListener);
    }

    public static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, String idAds, OnLoadAdListener onLoadAdListener) {
        // Defaults to the themed background rather than the cream one.
        loadAdmobBanner(context, layoutAd, adSize, idAds, false, onLoadAdListener);
    }

    public static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, String idAds, boolean isBackgroundCream, OnLoadAdListener onLoadAdListener) {
        // Defaults hideIfFailedToLoad to true, so a failed banner collapses its container.
        loadAdmobBanner(context, layoutAd, adSize, idAds, isBackgroundCream, onLoadAdListener, true);
    }

    /**
     * Shows an "Ad" label in a container 66dp tall until the banner arrives, then swaps in a new
     * AdView. On failure with hideIfFailedToLoad, the container is emptied and set to height 0.
     * Otherwise the label stays. When ads are disabled, no callback fires and the container is
     * untouched. layoutAd must already have LayoutParams, because their height is written
     * directly.
     */
    public static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, String idAds, boolean isBackgroundCream, OnLoadAdListener onLoadAdListener, boolean hideIfFailedToLoad) {
        if (AppController.enableShowAds(context)) {
            MobileAds.initialize(context);

            //Prepare ad
            layoutAd.removeAllViews();
            // Writing the height into the existing LayoutParams does not trigger a layout pass by
            // itself, which is why requestLayout follows.
            layoutAd.getLayoutParams().height = DPIUtils.dpToPx(context, 66.0F);
            layoutAd.requestLayout();

            TextView tvAd = new TextView(context);
            tvAd.setText("Ad");
            tvAd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvAd.setGravity(Gravity.CENTER);
            layoutAd.removeAllViews();
            layoutAd.addView(tvAd);
            // The cream variant uses fixed color resources; otherwise ThemeHelper applies the
            // current theme's fill and secondary text color.
            if (isBackgroundCream) {
                layoutAd.setBackgroundColor(ColorUtils.getColor(context, R.color.cream_dark));
                tvAd.setTextColor(ColorUtils.getColor(context, R.color.gray_dark));
            } else {
                ThemeHelper.setBackgroundFill(context, layoutAd, 0.0F);
                ThemeHelper.setTextViewSecondary(context, tvAd);
            }

            // A new AdView is built on each call; any earlier banner is discarded by the
            // removeAllViews above.
            AdView adView = new AdView(context);
            adView.setAdSize(adSize);
            adView.setAdUnitId(idAds);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The label is removed only here, so it stays visible for the whole load.
                    layoutAd.removeAllViews();
                    layoutAd.addView(adView);
                    if (onLoadAdListener!=null) onLoadAdListener.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    if (onLoadAdListener!=null) onLoadAdListener.onAdFailedToLoad();

                    // The listener gets onAdFailedToLoad before the collapse and onAdRemoved after
                    // it. Without the flag, only the failure is reported and the label remains.
                    if (hideIfFailedToLoad) {
                        layoutAd.removeAllViews();
                        layoutAd.getLayoutParams().height = 0;
                        layoutAd.requestLayout();

                        if (onLoadAdListener!=null) onLoadAdListener.onAdRemoved();
                    }
                    super.onAdFailedToLoad(adError);
                }

            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Converts the window width in pixels to dp by dividing by density and truncating. It then
     * requests an anchored adaptive banner of that width for the current orientation. For example,
     * 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
     */
    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    //Native
    public static void loadAdmobNative(Activity activity, FrameLayout layoutAd, String idAds){
        // Defaults are: media shown, the standard layout, no bottom padding and no listener.
        loadAdmobNative(activity, layoutAd, idAds, 0);
    }

    public static void loadAdmobNative(Activity activity, FrameLayout layoutAd, String idAds, int marginBottom){
        // Passes showMedia true and hideIcon false to the full overload.
        loadAdmobNative(activity, layoutAd, idAds, true, false, marginBottom, null);
    }

    public static void loadAdmobNative(Activity activity, FrameLayout layoutAd, String idAds, boolean showMedia, int marginBottom){
        loadAdmobNative(activity, layoutAd, idAds, showMedia, false, marginBottom, null);
    }

    /**
     * hideIcon only selects which layout is inflated. The themed empty shell is added to the
     * container before loading, so it shows during the load. On success the asset views are filled
     * and bound. On failure the container is emptied and the listener gets onAdFailedToLoad then
     * onAdRemoved. Nothing happens when ads are disabled.
     */
    public static void loadAdmobNative(Activity activity, FrameLayout layoutAd, String idAds, boolean showMedia, boolean hideIcon, int marginBottom, OnLoadAdListener onLoadAdListener){
        if (AppController.enableShowAds(activity)) {
            MobileAds.initialize(activity);

            NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(
                    hideIcon ? R.layout.view_native_ad_margin_left : R.layout.view_native_ad, null);
            View layoutContent = adView.findViewById(R.id.layout_ad_content);
            TextView adHeadline = adView.findViewById(R.id.ad_headline);
            TextView adBody = adView.findViewById(R.id.ad_body);
            ImageView adIcon = adView.findViewById(R.id.ad_icon);
            MediaView adMedia = adView.findViewById(R.id.ad_media);
            Button btCallToAction = adView.findViewById(R.id.bt_call_to_action);

            // Applied as bottom padding, not a margin; zero or negative leaves the inflated
            // padding unchanged.
            if (marginBottom>0) adView.setPadding(0, 0, 0, marginBottom);
            if (!showMedia) {
                adMedia.setVisibility(View.GONE);
            }

            //Theme
            ThemeHelper.setBackgroundStroke(activity, layoutContent);
            // Fill backgrounds act as placeholders during the load. The headline and icon fills
            // are cleared to transparent once content arrives.
            ThemeHelper.setBackgroundFill(activity, adHeadline);
            ThemeHelper.setTextViewColor(activity, adHeadline);
            ThemeHelper.setTextViewBlack(activity, adBody);

            ThemeHelper.setBackgroundFill(activity, adIcon);
            if (showMedia) {
                ThemeHelper.setBackgroundFill(activity, adMedia);
            }
            ThemeHelper.setBackgroundFill(activity, btCallToAction);

            //Prepare ad
            layoutAd.removeAllViews();
            layoutAd.addView(adView);

            //Build ad loader
            AdLoader adLoader = new AdLoader.Builder(activity, idAds)
                    .forNativeAd(nativeAd -> {
                        // The ad can arrive after the activity is gone. It is then destroyed
                        // unbound, and the listener receives no callback.
                        if (activity.isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }

                        // Asset views are registered before setNativeAd so the SDK knows which
                        // view renders each asset. The media view is registered only when shown.
                        adView.setHeadlineView(adHeadline);
                        adView.setBodyView(adBody);
                        adView.setIconView(adIcon);
                        if (showMedia) {
                            adView.setMediaView(adMedia);
                        }
                        adView.setCallToActionView(btCallToAction);

                        // Create Icon
                        if (nativeAd.getIcon() != null) {
                            adIcon.setBackgroundColor(Color.TRANSPARENT);
                            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
                        } else {
                            // With no icon asset the icon view is removed from the layout instead
                            // of showing its placeholder fill.
                            adIcon.setVisibility(View.GONE);
                        }

                        // Create Headline
                        adHeadline.setBackgroundColor(Color.TRANSPARENT);
                        adHeadline.setText(nativeAd.getHeadline());

                        // Create Body
                        if (nativeAd.getBody()!=null) {
                            // Visibility is set explicitly in both branches because the body may
                            // be missing from the ad.
                            adBody.setVisibility(View.VISIBLE);
                            adBody.setText(nativeAd.getBody());
                        } else {
                            adBody.setVisibility(View.GONE);
                        }

                        // Create Media
                        if (showMedia) {
                            // Media is hidden when the ad has no media content, even if showMedia
                            // was requested.
                            if (nativeAd.getMediaContent() != null) {
                                adMedia.setMediaContent(nativeAd.getMediaContent());
                            } else {
                                adMedia.setVisibility(View.GONE);
                            }
                        }

                        // Create Call To Action
                        if (nativeAd.getCallToAction()!=null) {
                            // The button is restyled only when the ad supplies call-to-action
                            // text; otherwise it is hidden.
                            ThemeHelper.setButtonNativeAd(activity, btCallToAction);
                            btCallToAction.setVisibility(View.VISIBLE);
                            btCallToAction.setText(nativeAd.getCallToAction());
                        } else {
                            btCallToAction.setVisibility(View.GONE);
                        }

                        // Binding comes last, after every asset view is registered and filled.
                        adView.setNativeAd(nativeAd);

                        if (onLoadAdListener!=null) onLoadAdListener.onAdLoaded();
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Removes the empty shell so no placeholder remains after a failed
                            // load.
                            layoutAd.removeAllViews();

                            if (onLoadAdListener!=null) {
                                onLoadAdListener.onAdFailedToLoad();
                                onLoadAdListener.onAdRemoved();
                            }
                        }
                    })
                    .build();

            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
        }
    }
}
