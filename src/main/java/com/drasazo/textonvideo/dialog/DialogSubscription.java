/*
 * Runs a full-screen purchase dialog that offers a monthly and a yearly subscription and a
 * one-time lifetime purchase through Google Play Billing. onCreateDialog inflates the views and
 * fits them around the system bars. It then themes them, connects a BillingClient to fetch prices,
 * wires clicks and dims options that are already owned. Tapping a plan reconnects the client,
 * queries that one product and launches the Play purchase screen. Results return through
 * onPurchasesUpdated and handlePurchase, which check the signature and acknowledge the purchase;
 * invalidatePurchase then records ownership and refreshes this dialog and the host activity.
 * Dismissing the dialog notifies the optional listener and ends the billing connection.
 */
package com.drasazo.textonvideo.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.drasazo.textonvideo.databinding.DialogSubscriptionBinding;
import com.drasazo.textonvideo.helper.SubscriptionHelper;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.photo.PhotoLoadHelper;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.DateTimeUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.ScreenUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * The dialog is its own click listener for the close icon and the three plan cards, and it is the
 * billing client's purchases listener, so every purchase result comes back to this instance.
 */
public class DialogSubscription extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Set in onCreateDialog before any init method runs; every UI method below reads views through
     * it.
     */
    private DialogSubscriptionBinding binding;
    /**
     * Used as the context for billing, theming and toasts and for runOnUiThread. Its
     * initPurchaseStatusUI is called whenever ownership changes.
     */
    private final MainActivity activity;
    /**
     * May be null; onDismiss checks it before calling it.
     */
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * The prices start empty, so the price views stay blank until a query returns. Billing
     * callbacks write them off the UI thread, and runnables posted to the UI thread read them.
     */
    private String formattedPriceMonthly = "", formattedPriceYearly = "", formattedPriceLifetime = "";

    /**
     * Built once in initData with this dialog as its purchases listener. subscribe and buy call
     * startConnection again on this same instance before each query, and onDismiss ends it.
     */
    private BillingClient billingClient;

    /**
     * Only stores its arguments; nothing touches views or billing until the framework calls
     * onCreateDialog.
     */
    public DialogSubscription(MainActivity mainActivity, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.activity = mainActivity;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the status and navigation bars, which
        // is why initUI offsets the views by those bar heights.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        binding = DialogSubscriptionBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        // The order matters: initData creates billingClient before initListener enables the plan
        // clicks, so subscribe and buy always find a client. initPurchaseUI runs last so it can
        // dim views that are already bound and themed.
        initUI();
        initTheme();
        initData();
        initListener();
        initPurchaseUI();
        return dialog;
    }

    private void initUI() {
        // The cast assumes the close icon sits in a RelativeLayout. Its top margin equals the
        // status bar height, so it stays below the bar even though the window draws under it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.ivClose.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(activity), 0, 0);
        // The bottom padding equals the navigation bar height, so the footer is not hidden behind
        // the bar.
        binding.layoutParent.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(activity));
        // The cover takes one third of the screen height, for example 2400 / 3 = 800 pixels.
        // requestLayout is needed because the params object is changed in place.
        binding.layoutCover.getLayoutParams().height = ScreenUtils.getScreenHeight(activity) / 3;
        binding.layoutCover.requestLayout();
    }

    private void initTheme() {
        // The monthly and yearly cards share one style: a filled background, black title and
        // price, and gray renewal text. The lifetime card gets a colored fill instead, and the
        // terms text gets the footer style.
        ThemeHelper.setBackground(activity, binding.layoutParent);

        ThemeHelper.setBackgroundFill(activity, binding.layoutMonthly);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthly);
        ThemeHelper.setTextViewGray(activity, binding.tvRenewPerMonth);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthlyPrice);
        ThemeHelper.setBackgroundFill(activity, binding.layoutYearly);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewGray(activity, binding.tvRenewPerYear);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearlyPrice);

        ThemeHelper.setBackgroundFillColor(activity, binding.layoutLifetime);

        ThemeHelper.setBackgroundFooter(activity, binding.tvSubscriptionsTerms);
        ThemeHelper.setTextViewGray(activity, binding.tvSubscriptionsTerms);
    }

    private void initData() {
        // Loads the cover image, then adds a check mark before each of the three benefit lines.
        PhotoLoadHelper.loadPhoto(activity, R.drawable.premium_version_cover, binding.ivCover, false);
        binding.tvPremiumInfo1.setText("✔ " + getString(R.string.premium_version_info_access_all_features));
        binding.tvPremiumInfo2.setText("✔ " + getString(R.string.premium_version_info_remove_all_ads));
        binding.tvPremiumInfo3.setText("✔ " + getString(R.string.premium_version_info_best_experience));

        // enablePendingPurchases lets Play return purchases in the PENDING state, which
        // handlePurchase reports with a toast. setListener routes every purchase result to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this).build();
        // The connection is asynchronous. Prices are requested only from inside the setup
        // callback, once the client is ready.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Only an OK setup leads to product queries. Any other code shows its debug
                // message on the UI thread instead.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The two queries are started from a new single-thread executor instead of the
                    // setup callback's thread.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Both subscription ids go into one request of type SUBS.
                            QueryProductDetailsParams queryProductDetailsParamsSub = QueryProductDetailsParams.newBuilder()
                                    .setProductList(ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId("diamond_monthly")
                                                    .setProductType(BillingClient.ProductType.SUBS)
                                                    .build(),
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId("diamond_yearly")
                                                    .setProductType(BillingClient.ProductType.SUBS)
                                                    .build()
                                    )).build();

                            // The lifetime product goes in a separate INAPP request because one
                            // product query carries a single product type.
                            QueryProductDetailsParams queryProductDetailsParamsOnetime = QueryProductDetailsParams.newBuilder()
                                    .setProductList(ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId("premium_lifetime")
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()
                                    )).build();

                            // The two queries are sent one after the other, and their callbacks
                            // may arrive in either order. Each callback updates only its own price
                            // views.
                            billingClient.queryProductDetailsAsync(queryProductDetailsParamsSub, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                    // An empty result shows a no-items error toast, and the price
                                    // views stay blank.
                                    if (productDetailsList != null && productDetailsList.size() > 0) {
                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            ProductDetails productDetails = productDetailsList.get(i);
                                            // Only the first offer of each subscription is read.
                                            // Its pricing phases decide which price field is
                                            // filled.
                                            ProductDetails.SubscriptionOfferDetails selectedOfferDetails = productDetails.getSubscriptionOfferDetails().get(0);
                                            // Each phase's ISO 8601 billing period picks the
                                            // field. For example, a phase with period "P1Y" and
                                            // price text T sets formattedPriceYearly to T. "P1M"
                                            // fills the monthly field, and any other period is
                                            // ignored. When several phases share a period, the
                                            // last one wins.
                                            for (ProductDetails.PricingPhase pricingPhase : selectedOfferDetails.getPricingPhases().getPricingPhaseList()) {
                                                String formattedPrice = pricingPhase.getFormattedPrice();
                                                String billingPeriod = pricingPhase.getBillingPeriod();
                                                switch (billingPeriod) {
                                                    case "P1M":
                                                        formattedPriceMonthly = formattedPrice;
                                                        break;
                                                    case "P1Y":
                                                        formattedPriceYearly = formattedPrice;
                                                        break;
                                                }
                                            }
                                        }
                                        // Views may only be changed on the UI thread. Both prices
                                        // are written together, so one may still be empty if its
                                        // product was not returned.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.tvMonthlyPrice.setText(formattedPriceMonthly);
                                                binding.tvYearlyPrice.setText(formattedPriceYearly);
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastHelper.toastLong(activity, getString(R.string.error) + ": " + getString(R.string.there_are_no_items));
                                            }
                                        });
                                    }
                                }
                            });

                            billingClient.queryProductDetailsAsync(queryProductDetailsParamsOnetime, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                    // Only the first returned product is used. An empty result is
                                    // ignored without a toast, so the lifetime price simply stays
                                    // blank.
                                    if (productDetailsList != null && productDetailsList.size() > 0) {
                                        ProductDetails productDetails = productDetailsList.get(0);
                                        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails =
                                                productDetails.getOneTimePurchaseOfferDetails();

                                        // INAPP products carry their price in the one-time offer
                                        // details, not in subscription offers.
                                        formattedPriceLifetime = oneTimePurchaseOfferDetails.getFormattedPrice();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.tvLifetimePrice.setText(formattedPriceLifetime);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The debug message is read from the billingResult captured by the setup
                    // callback.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only shows a toast and does not reconnect. Each later tap on
                // subscribe or buy calls startConnection again.
                ToastHelper.toastLong(activity, "Service disconnected");
            }
        });
    }

    /**
     * All four clickable views share onClick, which tells them apart by view id.
     */
    private void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.layoutMonthly.setOnClickListener(this);
        binding.layoutYearly.setOnClickListener(this);
        binding.layoutLifetime.setOnClickListener(this);
    }

    /**
     * Posts its work to the UI thread because handlePurchase and invalidatePurchase may call it
     * from billing callback threads.
     */
    public void initPurchaseUI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks run in priority order. Lifetime disables and dims all three cards, yearly
                // disables monthly and yearly, and monthly disables only monthly. For example, if
                // only yearly is owned, the monthly card is dimmed but keeps its text, the yearly
                // card shows the purchase date, and the lifetime card stays clickable.
                if (SubscriptionController.isPurchasedLifetime(activity)) {
                    binding.layoutMonthly.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutMonthly);
                    // Even when a higher tier is owned, the monthly card still shows its own
                    // purchase date if monthly was also bought.
                    if (SubscriptionController.isPurchasedMonthly(activity)) {
                        binding.tvRenewPerMonth.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedMonthlyTime(activity)));
                    }
                    binding.layoutYearly.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutYearly);
                    if (SubscriptionController.isPurchasedYearly(activity)) {
                        binding.tvRenewPerYear.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedYearlyTime(activity)));
                    }
                    binding.layoutLifetime.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutLifetime);
                    binding.tvOnetimePayment.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedLifetimeTime(activity)));
                } else if (SubscriptionController.isPurchasedYearly(activity)) {
                    binding.layoutMonthly.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutMonthly);
                    if (SubscriptionController.isPurchasedMonthly(activity)) {
                        binding.tvRenewPerMonth.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedMonthlyTime(activity)));
                    }
                    binding.layoutYearly.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutYearly);
                    binding.tvRenewPerYear.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedYearlyTime(activity)));
                } else if (SubscriptionController.isPurchasedMonthly(activity)) {
                    binding.layoutMonthly.setEnabled(false);
                    AlphaHelper.setAlpha(binding.layoutMonthly);
                    binding.tvRenewPerMonth.setText(getString(R.string.purchased) + " " + DateTimeUtils.getDate(activity, SubscriptionController.getPurchasedMonthlyTime(activity)));
                }
            }
        });
    }

    /**
     * Starts a subscription purchase for the given product id. It reconnects the client, queries
     * that id as SUBS, and launches the purchase flow for each product returned.
     */
    private void subscribe(String id) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The query is built without checking the setup result code.
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(id)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()))
                        .build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        // If the query returns no products, the loop does nothing and no purchase
                        // screen opens.
                        for (ProductDetails productDetails : productDetailsList) {
                            // Subscriptions need an offer token in the flow parameters, so the
                            // token of the first offer is used, the same offer whose price
                            // initData showed.
                            String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    );
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            // Opens the Play purchase screen over the activity. The outcome comes
                            // back later through onPurchasesUpdated, not through this call.
                            billingClient.launchBillingFlow(activity, billingFlowParams);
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

    /**
     * Works like subscribe, but queries the id as INAPP and sets no offer token, because one-time
     * products have no subscription offers.
     */
    private void buy(String id) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(ImmutableList.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(id)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()))
                        .build();
                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        for (ProductDetails productDetails : productDetailsList) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                    );

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            billingClient.launchBillingFlow(activity, billingFlowParams);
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

    /**
     * Handles one purchase by its state: PURCHASED is verified and recorded, PENDING is only
     * reported, and UNSPECIFIED_STATE clears the matching ownership flag.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            // The original JSON is checked against its signature through SubscriptionHelper. On
            // failure the method shows a toast and returns, so nothing is acknowledged or
            // recorded.
            if (!SubscriptionHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                ToastHelper.toastShort(activity, "Error : invalid Purchase");
                return;
            }

            // Play refunds purchases that are never acknowledged. A new purchase is recorded only
            // after the acknowledgement returns OK, while one already acknowledged is recorded
            // right away.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        // If the acknowledgement fails, nothing is recorded and the dialog keeps
                        // its current state.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            invalidatePurchase(purchase);
                        }
                    }
                });
            } else {
                invalidatePurchase(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase only shows a toast. If Play later reports it as PURCHASED, the
            // update comes back through this method.
            ToastHelper.toastLong(activity, "Purchase is pending. Please complete transaction");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {

            // Only the first product id is checked. Any id other than the two subscription ids is
            // treated as the lifetime product.
            if (purchase.getProducts().get(0).equals("diamond_yearly")) {
                SubscriptionController.setPurchasedYearly(activity, false);
            } else if (purchase.getProducts().get(0).equals("diamond_monthly")) {
                SubscriptionController.setPurchasedMonthly(activity, false);
            } else {
                SubscriptionController.setPurchasedLifetime(activity, false);
            }

            // Both this dialog and the activity are refreshed so they show the cleared flag.
            initPurchaseUI();
            activity.initPurchaseStatusUI();
        }
    }

    /**
     * Records ownership for the purchase's first product id, using the same mapping as
     * handlePurchase: any id other than the two subscription ids counts as lifetime. A flag is set
     * only when it is not already set.
     */
    private void invalidatePurchase(Purchase purchase) {
        if (purchase.getProducts().get(0).equals("diamond_yearly")) {

            if (!SubscriptionController.isPurchasedYearly(activity)) {
                SubscriptionController.setPurchasedYearly(activity, true);
            }
        } else if (purchase.getProducts().get(0).equals("diamond_monthly")) {
            if (!SubscriptionController.isPurchasedMonthly(activity)) {
                SubscriptionController.setPurchasedMonthly(activity, true);
            }
        } else {

            if (!SubscriptionController.isPurchasedLifetime(activity)) {
                SubscriptionController.setPurchasedLifetime(activity, true);
            }
        }

        // The activity's status UI is refreshed first, then this dialog's cards. initPurchaseUI
        // moves its own work onto the UI thread.
        activity.initPurchaseStatusUI();
        initPurchaseUI();
    }

    /**
     * Receives results from every launchBillingFlow call, and any other purchase updates, through
     * the listener set in initData.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        // Every purchase in an OK result goes through handlePurchase. ITEM_ALREADY_OWNED and
        // USER_CANCELED are ignored without a message. NETWORK_ERROR shows the internet error
        // text, and the other listed codes show the billing debug message. Codes not listed are
        // ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            //item already purchased
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            //feature is not supported by the current device
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            //billing is not available on this device
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //transaction aborted, user canceled the operation
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            //Network connection is down
            ToastHelper.toastLong(activity, getString(R.string.error_internet));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            //Invalid arguments provided to the API
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            //requested item is not available for purchase
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, including close, plays the click animation first.
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.layout_monthly) {
            subscribe("diamond_monthly");
        } else if (v.getId() == R.id.layout_yearly) {
            subscribe("diamond_yearly");
        } else if (v.getId() == R.id.layout_lifetime) {
            buy("premium_lifetime");
        }

        // A tapped plan card stays unclickable for 500 ms, so a quick double tap cannot start two
        // purchase flows. The close icon is excluded because it dismisses the dialog.
        if (v.getId() != R.id.iv_close) {
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setClickable(true);
                }
            }, 500);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener is notified before the billing connection ends. billingClient is checked
        // because it only exists once initData has run. super is called last to finish the
        // fragment's own dismissal handling.
        if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
        if (billingClient != null) billingClient.endConnection();
        super.onDismiss(dialog);
    }
}
