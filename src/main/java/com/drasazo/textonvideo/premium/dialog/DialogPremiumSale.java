/*
 * Shows a discounted yearly-subscription offer as a dialog and runs its Google Play Billing
 * purchase. onCreateDialog builds the view, then initData starts a repeating countdown and opens a
 * billing connection that fetches the yearly plan's base and discounted prices into two fields
 * shown on screen. The continue button calls subscribe, which launches the billing flow for the
 * discount offer. Results return through onPurchasesUpdated, where handlePurchase verifies and
 * acknowledges them and invalidatePurchase records the yearly flag through PremiumController. A
 * confetti welcome overlay appears on the first recorded purchase, and onDismiss ends the billing
 * connection and stops the countdown.
 */
package com.drasazo.textonvideo.premium.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.drasazo.textonvideo.MainActivity;
import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogPremiumSaleBinding;
import com.drasazo.textonvideo.premium.constant.PremiumConstants;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.premium.util.PremiumUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.google.common.collect.ImmutableList;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.image.ImageUtil;

/**
 * Listens to its own view clicks and, as the purchases listener that initData gives the billing
 * client, to purchase results.
 */
public class DialogPremiumSale extends DialogFragment implements View.OnClickListener,
        PurchasesUpdatedListener {
    /**
     * Static, so one listener is shared by every instance; it is only told about dismissal and may
     * be null.
     */
    public static OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Non-null while the countdown loop should keep running; initData sets it and onDismiss clears
     * it, which ends the loop on its next tick.
     */
    private Handler handler = null;
    private Activity activity;
    private DialogPremiumSaleBinding binding;
    private View welcomePremium;
    /**
     * Written on a billing callback thread and read on the UI thread; they stay empty if the
     * matching plan or offer is missing from the response.
     */
    private String formattedPriceYearly = "";
    private String formattedPriceYearlyDiscount = "";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogPremiumSaleBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Back is handled on key release only: it first closes the welcome overlay if shown,
        // otherwise dismisses the dialog. Key-down events return false and pass through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (welcomePremium.getVisibility() == View.VISIBLE) {
                        hideWelcomePremium();
                    } else {
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });

        // The dialog is already showing when the init methods below run.
        dialog.show();

        // Order matters: initUI sets the welcome overlay that the back-key handler reads, and
        // initData creates the billing client before initListener wires the continue button that
        // calls subscribe.
        initUI();
        initTheme();
        initData();
        initListener();
        initPurchaseUI();

        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);

        return dialog;
    }

    // Initialize: User Interface

    private void initUI() {
        // The back-key handler and hideWelcomePremium read this view, so it must be set before
        // either can run.
        welcomePremium = binding.layoutParent.findViewById(R.id.welcome_premium);

        // The panel gets the screen height minus a 1/3.8 share: for a 1900 px screen, 1900 - 500 =
        // 1400 px.
        binding.layoutChild.getLayoutParams().height = ScreenUtils.getScreenHeight(activity) -
                (int) ((float) ScreenUtils.getScreenHeight(activity) / 3.8f);
        binding.layoutChild.requestLayout();

        // The cover area is a 1/3.3 share of the screen height, truncated to int: 1900 / 3.3 =
        // 575.75 gives 575 px.
        binding.layoutCover.getLayoutParams().height = (int) ((float) ScreenUtils.getScreenHeight(activity) / 3.3f);
        binding.layoutCover.requestLayout();
    }

    /**
     * Applies theme styling; the discounted price uses setTextViewColor while the crossed-out base
     * price and the renewal note use the secondary text style.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutCover);
        ThemeHelper.setBackground(activity, binding.layoutBuy);

        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumInfo);

        ThemeHelper.setBackgroundStroke(activity, binding.layoutYearly);

        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewSecondary(activity, binding.tvYearlyPrice);
        ThemeHelper.setTextViewColor(activity, binding.tvYearlyPriceDiscount);
        ThemeHelper.setTextViewSecondary(activity, binding.tvRenewPerYear);

        ThemeHelper.setButton(activity, binding.btContinue);

        ThemeHelper.setTextViewSecondary(activity, binding.tvSubscriptionsTerms);
    }

    /**
     * Loads the cover, starts the countdown and opens the billing connection that fills in the
     * prices.
     */
    private void initData() {
        PhotoLoadHelper.loadPhoto(activity, R.drawable.premium_version_cover_sale, binding.ivCover, false);

        // The guard keeps a second call from starting another loop. The runnable is posted on a
        // separate Handler and the handler field only acts as its switch: each run refreshes the
        // countdown and reposts itself 100 ms later while the field is non-null.
        if (handler == null) {
            handler = new Handler();
            final Handler handlerCheckDarkMode = new Handler();
            handlerCheckDarkMode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        initFlashSaleTimeLeft();
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }

        // Joins three strings into one sentence of the form "A, b, c.", lower-casing the second
        // and third with Locale.ROOT so device locale rules do not change the result.
        String premiumVersionInfo = getString(R.string.premium_version_info_access_all_features) + ", " +
                getString(R.string.premium_version_info_remove_all_ads).toLowerCase(Locale.ROOT) + ", "
                + getString(R.string.premium_version_info_best_experience).toLowerCase(Locale.ROOT) + ".";
        binding.tvPremiumInfo.setText(premiumVersionInfo);

        // Pending purchases are enabled, and this dialog receives every purchase update through
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // This connection only reads prices; subscribe opens its own connection before launching a
        // purchase.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The BillingClient is ready. You can query purchases here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Each successful setup creates a new single-thread executor and sends the
                    // product-details query from it.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            QueryProductDetailsParams queryProductDetailsParams =
                                    QueryProductDetailsParams.newBuilder()
                                            .setProductList(
                                                    ImmutableList.of(
                                                            QueryProductDetailsParams.Product.newBuilder()
                                                                    .setProductId(PremiumConstants.ITEM_SUBSCRIBE_YEARLY)
                                                                    .setProductType(BillingClient.ProductType.SUBS)
                                                                    .build()))
                                            .build();
                            billingClient.queryProductDetailsAsync(
                                    queryProductDetailsParams,
                                    new ProductDetailsResponseListener() {
                                        @Override
                                        public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                            // process returned productDetailsList
                                            if (!productDetailsList.isEmpty()) {
                                                // Only the yearly base plan is read: an offer
                                                // without an id carries the base price, and the
                                                // offer with id discount-50-percent carries the sale
                                                // price. Both take the first pricing phase; other
                                                // base plans and offers are ignored.
                                                for (int i = 0; i < productDetailsList.size(); i++) {
                                                    if (productDetailsList.get(i).getSubscriptionOfferDetails() != null)
                                                        for (ProductDetails.SubscriptionOfferDetails offerDetails : productDetailsList.get(i).getSubscriptionOfferDetails()) {
                                                            switch (offerDetails.getBasePlanId()) {
                                                                case "yearly":
                                                                    if (offerDetails.getOfferId() == null) {
                                                                        formattedPriceYearly = offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                                    } else {
                                                                        if (offerDetails.getOfferId().equals("discount-50-percent")) {
                                                                            formattedPriceYearlyDiscount = offerDetails.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                                        }
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                }

                                                // The texts are set on the UI thread; the base price
                                                // is wrapped in an HTML strike-through tag so it
                                                // shows crossed out next to the sale price.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        binding.tvYearlyPrice.setText(Html.fromHtml("<s>" + formattedPriceYearly + "</s>"));
                                                        binding.tvYearlyPriceDiscount.setText(formattedPriceYearlyDiscount);
                                                    }
                                                });
                                            } else {
                                                // An empty product list shows an error toast and
                                                // replaces both prices with the unknown text.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastHelper.toastLong(activity, getString(R.string.error) + ": "
                                                                + getString(R.string.there_are_no_items));

                                                        initDefaultSkuInfo();
                                                    }
                                                });
                                            }
                                        }
                                    });
                        }
                    });

                } else {
                    // A failed setup reports the billing debug message and falls back to the
                    // unknown prices.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.toastLong(activity, getString(R.string.error) + ": "
                                    + billingResult.getDebugMessage());

                            initDefaultSkuInfo();
                        }
                    });
                }
            }

            // Only reported to the user; no reconnect is attempted here.
            @Override
            public void onBillingServiceDisconnected() {
                ToastHelper.toastLong(activity, "Service disconnected");
            }
        });
    }

    /**
     * Fallback shared by both failure paths of initData.
     */
    private void initDefaultSkuInfo() {
        binding.tvYearlyPrice.setText(getString(R.string.unknown));
        binding.tvYearlyPriceDiscount.setText(getString(R.string.unknown));
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.btContinue.setOnClickListener(this);
    }

    // Initialize: Purchase in app billing

    private BillingClient billingClient;

    /**
     * Public and posted to the UI thread because it is also reached from billing callbacks through
     * updatePurchaseUI. Owning the lifetime or yearly product greys out and disables the continue
     * button; only the yearly one also relabels the renewal text as purchased.
     */
    public void initPurchaseUI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PremiumController.isPurchasedLifetime(activity) || PremiumController.isPurchasedYearly(activity)) {
                    binding.btContinue.setEnabled(false);

                    AlphaHelper.setAlpha(binding.btContinue);

                    if (PremiumController.isPurchasedYearly(activity)) {
                        binding.tvRenewPerYear.setText(getString(R.string.purchased));
                    }
                }
            }
        });
    }

    // Perform a subs operation
    private void subscribe(final String value) {
        // Opens a new billing connection, queries the given subscription id and, once details
        // arrive, launches the purchase of its discount-50-percent offer. The outcome does not
        // return here but through onPurchasesUpdated.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                QueryProductDetailsParams queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(
                                        ImmutableList.of(
                                                QueryProductDetailsParams.Product.newBuilder()
                                                        .setProductId(value)
                                                        .setProductType(BillingClient.ProductType.SUBS)
                                                        .build()))
                                .build();

                billingClient.queryProductDetailsAsync(
                        queryProductDetailsParams,
                        new ProductDetailsResponseListener() {
                            public void onProductDetailsResponse(BillingResult billingResult,
                                                                 List<ProductDetails> productDetailsList) {
                                // Launch the billing flow with the 50% discount offer of the yearly subscription
                                for (ProductDetails productDetails : productDetailsList) {
                                    // Only the yearly product id leads to a purchase; any other id
                                    // falls into the empty default branch and nothing happens.
                                    switch (productDetails.getProductId()) {
                                        case PremiumConstants.ITEM_SUBSCRIBE_YEARLY: {
                                            if (productDetails.getSubscriptionOfferDetails() != null)
                                                for (ProductDetails.SubscriptionOfferDetails offerDetails
                                                        : productDetails.getSubscriptionOfferDetails()) {
                                                    // The offer token picks the discounted offer; the
                                                    // yearly base plan without an offer id is never
                                                    // launched from here.
                                                    if (offerDetails.getOfferId() != null)
                                                        if (offerDetails.getOfferId().equals("discount-50-percent")) {
                                                            String offerToken = offerDetails.getOfferToken();
                                                            ImmutableList productDetailsParamsList =
                                                                    ImmutableList.of(
                                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                                    // Retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                                                    .setProductDetails(productDetails)
                                                                                    // Specify the offer token
                                                                                    .setOfferToken(offerToken)
                                                                                    .build()
                                                                    );

                                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                                    .setProductDetailsParamsList(productDetailsParamsList)
                                                                    .build();

                                                            // Opens the Play purchase screen over the hosting
                                                            // activity.
                                                            billingClient.launchBillingFlow(activity, billingFlowParams);
                                                        }
                                                }
                                            break;
                                        }
                                        default: {
                                        }
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onBillingServiceDisconnected() {
                ToastHelper.toastLong(activity, "Service disconnected");
            }
        });
    }

    // Purchase in app billing: Process purchase

    private void handlePurchase(final Purchase purchase) {
        // Only PURCHASED purchases are verified and recorded. The signature check runs on the raw
        // JSON before anything is stored; a failing purchase shows a toast and changes no state.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            boolean isPurchaseValid = PremiumHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature());
            if (!isPurchaseValid) {
                ToastHelper.toastShort(activity, "Error : invalid Purchase");
                return;
            }

            // Acknowledge the purchase if it hasn't already been acknowledged.
            if (!purchase.isAcknowledged()) {
                // Play Billing refunds purchases that are never acknowledged. The yearly flag is
                // recorded only after the acknowledgement returns OK, so a failed acknowledgement
                // leaves it unset; purchases already acknowledged go straight to
                // invalidatePurchase.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    invalidatePurchase(purchase);
                                }
                            }
                        });
            } else {
                invalidatePurchase(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase records nothing and only asks the user to finish the transaction.
            ToastHelper.toastLong(activity, "Purchase is pending. Please complete transaction");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // Only the first product id is compared; for the yearly product an unspecified state
            // clears its flag before the UI is refreshed.
            if (purchase.getProducts().get(0).equals(PremiumConstants.ITEM_SUBSCRIBE_YEARLY)) {
                PremiumController.setPurchasedYearly(activity, false);
            }
            updatePurchaseUI();
        }
    }

    // Purchase in app billing: Invalidate already ordered success items

    private void invalidatePurchase(final Purchase purchase) {
        // The flag is set, and the welcome shown, only on the change from not purchased to
        // purchased, so a repeated update for the same purchase does not replay the celebration.
        // The UI is refreshed in every case.
        if (purchase.getProducts().get(0).equals(PremiumConstants.ITEM_SUBSCRIBE_YEARLY)
                && !PremiumController.isPurchasedYearly(activity)) {
            PremiumController.setPurchasedYearly(activity, true);
            showWelcomePremium(); // Post a emitter party
        }

        updatePurchaseUI();
    }

    // Purchase in app billing: UI update

    private void updatePurchaseUI() {
        initPurchaseUI();
        // Also refreshes the main screen's purchase status through a static call on MainActivity.
        MainActivity.initPurchaseStatusUI();
    }

    // Welcome premium

    private void showWelcomePremium() {
        // Posted to the UI thread because it is reached from the acknowledgement callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThemeHelper.setBackgroundFill(binding.welcomePremium.layoutPopup,
                        AppController.getAppBackgroundColor(activity),
                        activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
                ThemeHelper.setTextViewBlack(activity, binding.welcomePremium.tvWelcomeCongratulations);
                ThemeHelper.setTextViewBlack(activity, binding.welcomePremium.tvWelcomePremiumUser);
                ThemeHelper.setButton(activity, binding.welcomePremium.btWelcomeContinue);

                // Tapping the overlay backdrop or its continue button hides it; the back key does
                // the same through the dialog's key listener.
                binding.welcomePremium.layoutWelcomePremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideWelcomePremium();
                    }
                });

                binding.welcomePremium.btWelcomeContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);

                        hideWelcomePremium();
                    }
                });

                welcomePremium.setVisibility(View.VISIBLE);
                AnimationHelper.startAnimation(activity, welcomePremium, android.R.anim.fade_in);

                // The launcher icon is turned into a confetti shape and mixed with small
                // rectangles.
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.ic_launcher);
                Shape.DrawableShape drawableShape = ImageUtil.loadDrawable(drawable, true, true);

                // The emitter runs 3 seconds at 50 pieces per second, about 150 pieces, each
                // living 2000 ms; position spans relative coordinates from (0, 0) to (1, 0), the
                // whole top edge of the view.
                EmitterConfig emitterConfig = new Emitter(3L, TimeUnit.SECONDS)
                        .perSecond(50);
                Party party = new PartyFactory(emitterConfig)
                        .angle(270)
                        .spread(90)
                        .setSpeedBetween(1f, 5f)
                        .timeToLive(2000L)
                        .shapes(new Shape.Rectangle(0.2f), drawableShape)
                        .sizes(new Size(12, 5f, 0.2f))
                        .position(0.0, 0.0, 1.0, 0.0)
                        .build();
                binding.welcomePremium.welcomeKonfettiView.start(party);
            }
        });
    }

    private void hideWelcomePremium() {
        // The fade-out is started before the view is hidden; once GONE, the next back press
        // dismisses the dialog instead of closing the overlay.
        AnimationHelper.startAnimation(activity, welcomePremium, android.R.anim.fade_out);
        welcomePremium.setVisibility(View.GONE);
    }

    // Flash sale time left

    private void initFlashSaleTimeLeft() {
        // Counts down 30 minutes from the sale start time stored by PremiumController: 1000 * 60 *
        // 30 = 1,800,000 ms is added to that start and the current time subtracted. The loop from
        // initData calls it every 100 ms.
        Date c = new Date(System.currentTimeMillis());
        long modified = PremiumController.getSaleOff50StartTime(activity) + (1000 * 60 * 30);
        Date modifiedDate = new Date(modified);
        long timeLeft = modifiedDate.getTime() - c.getTime();
        // With 90,000 ms left, minute = (90000 / 60000) % 60 = 1 and second = (90000 / 1000) % 60
        // = 30, shown as 01:30.
        String minute = String.format("%02d", ((timeLeft / 60000) % 60));
        String second = String.format("%02d", ((timeLeft / 1000) % 60));

        // Java's remainder keeps the sign, so with a negative time left, e.g. -5000 ms giving
        // second -5, this check fails and the label keeps its last text.
        if (Integer.parseInt(second) >= 0) {
            binding.tvRemainingTime.setText(Html.fromHtml(getString(R.string.remaining_time)
                    + ": <b>" + minute + "</b>:<b>" + second + "</b>"));
        }
    }

    // Purchase in app billing: Listener

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only OK with a non-null list is processed, each purchase in turn. Already owned and
        // user-cancelled are silent, network errors get a fixed message, the other listed errors
        // show the debug message, and unlisted codes do nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // Nothing to report
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " +
                    billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Nothing to report
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " +
                    billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            ToastHelper.toastLong(activity, getString(R.string.error_internet));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " +
                    billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " +
                    billingResult.getDebugMessage());
        }
    }

    /**
     * Tapping the parent layout or the close icon dismisses; continue starts the yearly purchase
     * only while PremiumUtils.isSale50 is true, otherwise an unsupported-feature message is shown.
     */
    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.layout_parent) {
            dismiss();
        } else if (view.getId() == R.id.iv_close) {
            AnimationHelper.setAnimationClick(view);

            dismiss();
        } else if (view.getId() == R.id.bt_continue) {
            AnimationHelper.setAnimationClick(view);

            if (PremiumUtils.isSale50(activity)) {
                subscribe(PremiumConstants.ITEM_SUBSCRIBE_YEARLY);
            } else {
                PopupViewHelper.showMessageErrorFeatureNotSupported(activity);
            }
        }

        // Every clicked view except the close icon is made unclickable for 500 ms, so a quick
        // second tap cannot start a second subscribe; the close icon is skipped because the dialog
        // is already closing.
        if (view.getId() != R.id.iv_close) {
            view.setClickable(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setClickable(true);
                }
            }, 500);
        }
    }

    /**
     * Tells the shared listener first, then ends the billing connection and clears the handler so
     * the countdown loop stops on its next 100 ms tick.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }

        if (billingClient != null) {
            billingClient.endConnection();
        }
        handler = null;
        super.onDismiss(dialog);
    }
}
