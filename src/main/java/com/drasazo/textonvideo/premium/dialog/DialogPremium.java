/*
 * Shows a full-screen premium offer with monthly and yearly subscriptions and a one-time lifetime
 * item, sold through the Play Billing library, and records granted purchases through
 * PremiumController. onCreateDialog builds the window and then runs the setup steps in a fixed
 * order: size the tiles, apply the theme, load prices, wire clicks and mark owned plans, and
 * finally pick and highlight the starting plan. The field buyType holds the current selection.
 * Tile clicks change it and restyle the tiles, and the continue button turns it into a subscribe
 * or buy call. Store results arrive in onPurchasesUpdated and pass through handlePurchase and
 * invalidatePurchase, which set the stored flags, refresh this dialog and MainActivity, and can
 * show a welcome overlay with confetti.
 */
package com.drasazo.textonvideo.premium.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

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
import com.drasazo.textonvideo.databinding.DialogPremiumBinding;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.browser.DialogWebBrowser;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenBarUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;
import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Shape;
import nl.dionsegijn.konfetti.core.models.Size;
import nl.dionsegijn.konfetti.xml.image.ImageUtil;

public class DialogPremium extends DialogFragment implements View.OnClickListener, PurchasesUpdatedListener {
    /**
     * Static, so it is shared by every instance and is set from outside. onDismiss calls it only
     * when it is non-null.
     */
    @SuppressLint("StaticFieldLeak")
    public static OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Taken from requireActivity at the start of onCreateDialog. Nearly every helper call and
     * every runOnUiThread post below uses it.
     */
    private Activity activity;
    /**
     * View binding for the dialog layout. It is inflated in onCreateDialog before any init step
     * reads a view from it.
     */
    private DialogPremiumBinding binding;
    /**
     * Welcome overlay looked up in initUI. Its visibility decides what the back key does and is
     * toggled by showWelcomePremium and hideWelcomePremium.
     */
    private View welcomePremium;
    /**
     * Built in initData with this dialog as its purchase listener. subscribe and buy start its
     * connection again, and onDismiss ends it.
     */
    private BillingClient billingClient;
    /**
     * Localized price strings start empty and are filled from background query callbacks. UI code
     * that reads them before a response arrives shows an empty price.
     */
    private String formattedPriceMonth = "";
    private String formattedPriceYearly = "";
    private String formattedPriceOneTime = "";
    /**
     * Current selection, one of the three constants below. It stays 0 until onCreateDialog assigns
     * a value, and onClick changes it.
     */
    private int buyType;
    /**
     * The values 1, 2 and 3 are compared only by equality, in initItemClicked, initPurchaseUI and
     * onClick.
     */
    private final int buyTypeMonthly = 1;
    private final int buyTypeYearly = 2;
    private final int buyTypeLifetime = 3;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored first because the later init steps and listeners all pass this activity to the
        // helpers.
        this.activity = requireActivity();

        // init
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // FLAG_LAYOUT_NO_LIMITS lets the content extend under the system bars. For that reason
        // initUI pushes the close icon down by the status bar height.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        binding = DialogPremiumBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Acts only on the release of the back key. The overlay is closed first if it is showing,
        // otherwise the dialog is dismissed. The press event and all other keys return false and
        // keep their default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // welcomePremium is null here until initUI runs. Key events are delivered only
                    // after onCreateDialog has returned, and by then initUI has assigned it.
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
        dialog.show();
        // Each step relies on the one before it: theming colors views that initUI has sized, and
        // initPurchaseUI runs after initData has started the price queries.
        initUI();
        initTheme();
        initData();
        initListener();
        initPurchaseUI();
        // Starting selection: lifetime when lifetime or yearly is already owned, otherwise yearly.
        // For example, a user who owns only monthly starts on yearly with an enabled "start free
        // trial" button.
        buyType = PremiumController.isPurchasedLifetime(activity) || PremiumController.isPurchasedYearly(activity) ? buyTypeLifetime : buyTypeYearly;
        // Must follow the buyType assignment because it reads the selection. Its setEnabled call
        // also replaces the button state that initPurchaseUI set one step earlier.
        initItemClicked();
        return dialog;
    }

    // =====================
    // init
    // =====================

    private void initUI() {
        // Found by id under layoutParent and kept as a plain View so its visibility can be
        // switched directly.
        welcomePremium = binding.layoutParent.findViewById(R.id.welcome_premium);

        // margin top
        ((RelativeLayout.LayoutParams) binding.ivClose.getLayoutParams()).setMargins(0, ScreenBarUtils.getStatusBarHeight(activity), 0, 0);

        // height top
        binding.layoutCover.getLayoutParams().height = ScreenUtils.getScreenHeight(activity) / 3;
        // The height field was changed in place on the existing LayoutParams, so a new layout pass
        // is requested for it to take effect.
        binding.layoutCover.requestLayout();

        // width
        int width = (ScreenUtils.getScreenWidth(activity) - (getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 4)) / 3;
        // Three square tiles share the screen width minus four spacings: two outer margins and two
        // gaps. For example, a 1080 px screen with a 16 px spacing gives (1080 - 64) / 3 = 338 px
        // per tile.
        binding.layoutMonthly.getLayoutParams().width = width;
        binding.layoutMonthly.getLayoutParams().height = width;
        binding.layoutYearly.getLayoutParams().width = width;
        // The yearly tile is made about a quarter taller, using integer division: with a width of
        // 338 the height is 338 + 84 = 422.
        binding.layoutYearly.getLayoutParams().height = width + width / 4;
        binding.layoutLifetime.getLayoutParams().width = width;
        binding.layoutLifetime.getLayoutParams().height = width;
        // All three tiles had their LayoutParams changed in place, so each one needs a new layout
        // pass.
        binding.layoutMonthly.requestLayout();
        binding.layoutYearly.requestLayout();
        binding.layoutLifetime.requestLayout();
    }

    private void initTheme() {
        // Applies the app's current theme colors to the background, the footer links, the plan
        // titles and the continue button.
        ThemeHelper.setBackground(activity, binding.layoutParent);

        // Puts a top divider line on the subscription terms text, which separates it from the
        // content above.
        ThemeHelper.setBackgroundLineTop(activity, binding.tvSubscriptionsTerms);
        ThemeHelper.setTextViewSecondary(activity, binding.tvTermOfUse);
        ThemeHelper.setTextViewSecondary(activity, binding.tvPrivacyPolicy);
        ThemeHelper.setTextViewSecondary(activity, binding.tvSubscriptionsTerms);

        ThemeHelper.setTextViewBlack(activity, binding.tvMonthly);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewBlack(activity, binding.tvLifetime);

        ThemeHelper.setButton(activity, binding.btContinue);
    }

    private void initData() {
        // cover and info
        PhotoLoadHelper.loadPhoto(activity, R.drawable.premium_version_cover, binding.ivCover, false);
        // The three benefit lines are built in code as a check mark followed by a localized
        // string.
        binding.tvPremiumInfo1.setText("✔ " + getString(R.string.premium_version_info_access_all_features));
        binding.tvPremiumInfo2.setText("✔ " + getString(R.string.premium_version_info_remove_all_ads));
        binding.tvPremiumInfo3.setText("✔ " + getString(R.string.premium_version_info_best_experience));

        // init billing client
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        // Connecting is asynchronous. Prices are queried only after onBillingSetupFinished reports
        // OK, and the setListener(this) above routes purchase results to onPurchasesUpdated.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // On any code other than OK, the else branch shows the debug message and sets
                // every price to "unknown".
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries are issued from a new single-thread executor. Their responses
                    // post every view update back through runOnUiThread, because views may be
                    // touched only on the main thread.
                    Executors.newSingleThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Two queries, one per product type: the two subscriptions are listed
                            // as SUBS and the lifetime item as INAPP.
                            ImmutableList<QueryProductDetailsParams.Product> productListSubs = ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("diamond_monthly")
                                            .setProductType(BillingClient.ProductType.SUBS).build(),
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("diamond_yearly")
                                            .setProductType(BillingClient.ProductType.SUBS).build());
                            QueryProductDetailsParams queryProductDetailsParamsSubs = QueryProductDetailsParams.newBuilder().setProductList(productListSubs).build();

                            ImmutableList<QueryProductDetailsParams.Product> productListOneTime = ImmutableList.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId("premium_lifetime")
                                            .setProductType(BillingClient.ProductType.INAPP).build());
                            QueryProductDetailsParams queryProductDetailsParamsOneTime = QueryProductDetailsParams.newBuilder().setProductList(productListOneTime).build();

                            // Reads every offer of every returned subscription. The base plan id
                            // chooses which price field is filled, and plans with other ids are
                            // ignored.
                            billingClient.queryProductDetailsAsync(queryProductDetailsParamsSubs, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                    // Only an empty list is treated as an error here. The error
                                    // shows a toast and falls back to "unknown" prices.
                                    if (!productDetailsList.isEmpty()) {
                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            if (productDetailsList.get(i).getSubscriptionOfferDetails() != null) {
                                                for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetailsList.get(i).getSubscriptionOfferDetails()) {
                                                    switch (offerDetail.getBasePlanId()) {
                                                        case "monthly":
                                                            // Takes the first pricing phase of the monthly base
                                                            // plan as its displayed price.
                                                            formattedPriceMonth = offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                            break;
                                                        case "yearly":
                                                            // Only the entry without an offer id is the yearly
                                                            // base plan. Offer entries, such as a trial, carry
                                                            // an id and are skipped, so their first phase does
                                                            // not replace the regular yearly price.
                                                            if (offerDetail.getOfferId() == null) {
                                                                formattedPriceYearly = offerDetail.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                        // When yearly is not owned, its price goes into the info
                                        // line as "then <price>/year", which follows the trial
                                        // label. When it is owned, the info line already says
                                        // purchased, so the price goes into the price view
                                        // instead.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.tvMonthlyPrice.setText(formattedPriceMonth);
                                                if (!PremiumController.isPurchasedYearly(activity)) {
                                                    binding.tvYearlyInfo.setText(getString(R.string.then) + " " + formattedPriceYearly + "/" + getString(R.string.year));
                                                } else {
                                                    binding.tvYearlyPrice.setText(formattedPriceYearly);
                                                }
                                            }
                                        });
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastHelper.toastLong(activity, getString(R.string.error) + ": " + getString(R.string.there_are_no_items));
                                                initDefaultSkuInfo();
                                            }
                                        });
                                    }
                                }
                            });

                            // Second query, for the lifetime item. An empty result changes
                            // nothing, so the lifetime price keeps its layout text.
                            billingClient.queryProductDetailsAsync(queryProductDetailsParamsOneTime, new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                    if (!productDetailsList.isEmpty()) {
                                        // Reads the one-time offer price of the first returned
                                        // product.
                                        formattedPriceOneTime = productDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                binding.tvLifetimePrice.setText(formattedPriceOneTime);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Setup failure path. It posts to the UI thread because this callback can
                    // arrive on another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
                            initDefaultSkuInfo();
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only a message is shown here. The connection is started again on the next
                // subscribe or buy call.
                ToastHelper.toastLong(activity, "Service disconnected");
            }
        });
    }

    /**
     * Fallback text for all three prices when the store cannot be reached or returns no products.
     */
    private void initDefaultSkuInfo() {
        binding.tvMonthlyPrice.setText(getString(R.string.unknown));
        binding.tvYearlyPrice.setText(getString(R.string.unknown));
        binding.tvLifetimePrice.setText(getString(R.string.unknown));
    }

    /**
     * Every clickable view uses this dialog as its listener, and onClick tells them apart by view
     * id.
     */
    private void initListener() {
        // listener
        binding.ivClose.setOnClickListener(this);
        binding.layoutMonthly.setOnClickListener(this);
        binding.layoutYearly.setOnClickListener(this);
        binding.layoutLifetime.setOnClickListener(this);
        binding.btContinue.setOnClickListener(this);
        binding.tvTermOfUse.setOnClickListener(this);
        binding.tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Marks owned plans and disables the button, with precedence lifetime, then yearly, then
     * monthly. For example, owning yearly and monthly but not lifetime takes the yearly branch,
     * which also labels the monthly tile as purchased. The work is posted through runOnUiThread
     * because updatePurchaseUI calls this from billing callbacks.
     */
    public void initPurchaseUI() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PremiumController.isPurchasedLifetime(activity)) {
                    // Owning lifetime disables the continue button whatever plan is selected.
                    binding.btContinue.setEnabled(false);
                    AlphaHelper.setAlpha(binding.btContinue);

                    if (PremiumController.isPurchasedMonthly(activity)) {
                        binding.tvMonthlyInfo.setText(getString(R.string.purchased));
                    }
                    if (PremiumController.isPurchasedYearly(activity)) {
                        // Once yearly is owned, its title is set to the plain yearly label and its
                        // info line says purchased.
                        binding.tvYearly.setText(getString(R.string.yearly));
                        binding.tvYearlyInfo.setText(getString(R.string.purchased));
                    }
                    binding.tvLifetimeInfo.setText(getString(R.string.purchased));
                } else if (PremiumController.isPurchasedYearly(activity)) {
                    // Owning yearly disables the button only while yearly is selected. The monthly
                    // and lifetime selections are handled by initItemClicked.
                    if (buyType == buyTypeYearly) {
                        binding.btContinue.setEnabled(false);
                        AlphaHelper.setAlpha(binding.btContinue);
                    }

                    if (PremiumController.isPurchasedMonthly(activity)) {
                        binding.tvMonthlyInfo.setText(getString(R.string.purchased));
                    }

                    binding.tvYearly.setText(getString(R.string.yearly));
                    binding.tvYearlyInfo.setText(getString(R.string.purchased));
                    // Shows the yearly price in its price view. The value is still empty if the
                    // price query has not answered yet.
                    binding.tvYearlyPrice.setText(formattedPriceYearly);
                } else if (PremiumController.isPurchasedMonthly(activity)) {
                    if (buyType == buyTypeMonthly) {
                        binding.btContinue.setEnabled(false);
                        AlphaHelper.setAlpha(binding.btContinue);
                    }
                    binding.tvMonthlyInfo.setText(getString(R.string.purchased));
                }
            }
        });
    }

    /**
     * Highlights the selected tile with a 2 dp stroke in the app's main color and black info text,
     * and gives the other tiles the default stroke and secondary text. The button is enabled only
     * when no plan at or above the selected level is owned. For example, monthly selected while
     * yearly is owned gives a disabled button.
     */
    private void initItemClicked() {
        if (buyType == buyTypeMonthly) {
            // button
            binding.btContinue.setText(getString(R.string.upgrade_to_premium));
            binding.btContinue.setEnabled(!PremiumController.isPurchasedLifetime(activity) && !PremiumController.isPurchasedYearly(activity) && !PremiumController.isPurchasedMonthly(activity));
            AlphaHelper.setAlpha(binding.btContinue);

            // item background
            ThemeHelper.setBackgroundStroke(activity, binding.layoutMonthly, DPIUtils.dpToPx(activity, 2), AppController.getAppMainColor(activity));
            ThemeHelper.setBackgroundStroke(activity, binding.layoutYearly);
            ThemeHelper.setBackgroundStroke(activity, binding.layoutLifetime);

            // text
            ThemeHelper.setTextViewBlack(activity, binding.tvMonthlyInfo);
            ThemeHelper.setTextViewSecondary(activity, binding.tvYearlyInfo);
            ThemeHelper.setTextViewSecondary(activity, binding.tvLifetimeInfo);
        } else if (buyType == buyTypeYearly) {
            // button
            binding.btContinue.setText(getString(R.string.start_free_trial));
            binding.btContinue.setEnabled(!PremiumController.isPurchasedLifetime(activity) && !PremiumController.isPurchasedYearly(activity));
            AlphaHelper.setAlpha(binding.btContinue);

            // item background
            ThemeHelper.setBackgroundStroke(activity, binding.layoutMonthly);
            ThemeHelper.setBackgroundStroke(activity, binding.layoutYearly, DPIUtils.dpToPx(activity, 2), AppController.getAppMainColor(activity));
            ThemeHelper.setBackgroundStroke(activity, binding.layoutLifetime);

            // text
            ThemeHelper.setTextViewSecondary(activity, binding.tvMonthlyInfo);
            ThemeHelper.setTextViewBlack(activity, binding.tvYearlyInfo);
            ThemeHelper.setTextViewSecondary(activity, binding.tvLifetimeInfo);
        } else if (buyType == buyTypeLifetime) {
            // button
            binding.btContinue.setText(getString(R.string.upgrade_to_premium));
            // The lifetime selection is blocked only by owning lifetime, so a subscriber can still
            // buy it.
            binding.btContinue.setEnabled(!PremiumController.isPurchasedLifetime(activity));
            AlphaHelper.setAlpha(binding.btContinue);

            // item background
            ThemeHelper.setBackgroundStroke(activity, binding.layoutMonthly);
            ThemeHelper.setBackgroundStroke(activity, binding.layoutYearly);
            ThemeHelper.setBackgroundStroke(activity, binding.layoutLifetime, DPIUtils.dpToPx(activity, 2), AppController.getAppMainColor(activity));

            // text
            ThemeHelper.setTextViewSecondary(activity, binding.tvMonthlyInfo);
            ThemeHelper.setTextViewSecondary(activity, binding.tvYearlyInfo);
            ThemeHelper.setTextViewBlack(activity, binding.tvLifetimeInfo);
        }
    }

    // =======================
    // purchase
    // =======================

    private void subscribe(String sku) {
        // Reconnects, queries the one requested subscription, and launches the purchase flow from
        // the connection callback. The outcome of the flow arrives in onPurchasesUpdated.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.SUBS).build());
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        // The query lists a single product id, so this loop handles at most that
                        // product. A product without subscription offers is skipped.
                        for (ProductDetails productDetails : productDetailsList) {
                            if (productDetails.getSubscriptionOfferDetails() != null) {
                                if (productDetails.getProductId().equals("diamond_yearly")) {
                                    for (ProductDetails.SubscriptionOfferDetails offerDetail : productDetails.getSubscriptionOfferDetails()) {
                                        // For yearly, only the offer with this exact id is
                                        // launched. The id is checked for null first because base
                                        // plan entries have none. If no offer matches, no flow is
                                        // launched and nothing is shown.
                                        if (offerDetail.getOfferId() != null && offerDetail.getOfferId().equals("always-free-trial-3-days")) {
                                            String offerToken = offerDetail.getOfferToken();

                                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetails)
                                                            .setOfferToken(offerToken)
                                                            .build()
                                            );

                                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                                            // Launches the purchase screen with the chosen offer
                                            // token. The result is delivered to
                                            // onPurchasesUpdated, not here.
                                            billingClient.launchBillingFlow(activity, billingFlowParams);
                                        }
                                    }
                                } else if (productDetails.getProductId().equals("diamond_monthly")) {
                                    // Monthly uses the token of the first offer in the list, with
                                    // no check on its base plan or offer id.
                                    String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();

                                    ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(offerToken)
                                                    .build()
                                    );

                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                                    billingClient.launchBillingFlow(activity, billingFlowParams);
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

    /**
     * Same connect, query and launch sequence as subscribe, but for an INAPP product. A one-time
     * product needs no offer token.
     */
    private void buy(String sku) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku)
                                .setProductType(BillingClient.ProductType.INAPP).build());
                QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

                billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                        // Starts one flow for each returned product. Since only one id was
                        // queried, this is at most one flow.
                        for (ProductDetails productDetails : productDetailsList) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails).build());
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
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
     * Grants access only for the PURCHASED state, and only after PremiumHelper accepts the
     * signature over the original JSON. An unacknowledged purchase is granted only once the
     * acknowledgement returns OK, so a failed acknowledgement leaves every flag unchanged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // verify purchase
            if (!PremiumHelper.verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                ToastHelper.toastShort(activity, "Error : invalid Purchase");
                return;
            }
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Runs in the billing callback. invalidatePurchase reaches the views
                            // only through runOnUiThread posts.
                            invalidatePurchase(purchase);
                        }
                    }
                });
            } else {
                invalidatePurchase(purchase);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase grants nothing; this message is the only effect.
            ToastHelper.toastLong(activity, "Purchase is pending. Please complete transaction");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // Clears the flag chosen by the first product id. Any id other than the two
            // subscription ids clears the lifetime flag.
            if (purchase.getProducts().get(0).equals("diamond_yearly")) {
                PremiumController.setPurchasedYearly(activity, false);
            } else if (purchase.getProducts().get(0).equals("diamond_monthly")) {
                PremiumController.setPurchasedMonthly(activity, false);
            } else {
                PremiumController.setPurchasedLifetime(activity, false);
            }
            updatePurchaseUI();
        }
    }

    /**
     * Sets the stored flag chosen by the first product id, with the same lifetime fallback as
     * above. The welcome overlay appears only when a flag changes from false to true, so a
     * purchase that is delivered again does not show it a second time. The UI is refreshed in
     * either case.
     */
    private void invalidatePurchase(Purchase purchase) {
        if (purchase.getProducts().get(0).equals("diamond_yearly")) {
            if (!PremiumController.isPurchasedYearly(activity)) {
                PremiumController.setPurchasedYearly(activity, true);
                showWelcomePremium();
            }
        } else if (purchase.getProducts().get(0).equals("diamond_monthly")) {
            if (!PremiumController.isPurchasedMonthly(activity)) {
                PremiumController.setPurchasedMonthly(activity, true);
                showWelcomePremium();
            }
        } else {
            if (!PremiumController.isPurchasedLifetime(activity)) {
                PremiumController.setPurchasedLifetime(activity, true);
                showWelcomePremium();
            }
        }
        updatePurchaseUI();
    }

    /**
     * Refreshes this dialog's purchase markers and then the status UI in MainActivity.
     */
    private void updatePurchaseUI() {
        // update UI
        initPurchaseUI();
        MainActivity.initPurchaseStatusUI();
    }

    // =======================
    // welcome premium
    // =======================

    private void showWelcomePremium() {
        // Posted to the UI thread because it is reached from billing callbacks.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // theme
                ThemeHelper.setBackgroundFill(binding.welcomePremium.layoutPopup, AppController.getAppBackgroundColor(activity), activity.getResources().getDimensionPixelSize(R.dimen.radius_large));
                // The overlay is themed each time it is shown: a rounded fill in the app
                // background color, black text and a themed button.
                ThemeHelper.setTextViewBlack(activity, binding.welcomePremium.tvWelcomeCongratulations);
                ThemeHelper.setTextViewBlack(activity, binding.welcomePremium.tvWelcomePremiumUser);
                ThemeHelper.setButton(activity, binding.welcomePremium.btWelcomeContinue);

                // click listener
                binding.welcomePremium.layoutWelcomePremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideWelcomePremium();
                    }
                });
                binding.welcomePremium.btWelcomeContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // animation
                        AnimationHelper.setAnimationClick(v);

                        hideWelcomePremium();
                    }
                });

                // show with confetti
                welcomePremium.setVisibility(View.VISIBLE);
                // Fades the overlay in after making it visible.
                AnimationHelper.startAnimation(activity, welcomePremium, android.R.anim.fade_in);

                // Confetti mixes rectangles with the launcher icon loaded as a drawable shape.
                Shape.DrawableShape drawableShape = ImageUtil.loadDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_launcher), true, true);
                // Emits 50 pieces per second for 3 seconds, which is about 150 pieces in total.
                EmitterConfig emitterConfig = new Emitter(3, TimeUnit.SECONDS).perSecond(50);
                // Pieces start along the whole top edge, since the relative position runs from x 0
                // to x 1 at y 0. Each piece lives 2000 ms, moves at a speed between 1 and 5, and
                // spreads across 90 degrees around the set angle.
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
        // Starts the fade-out and then sets the view to GONE right away.
        AnimationHelper.startAnimation(activity, welcomePremium, android.R.anim.fade_out);
        welcomePremium.setVisibility(View.GONE);
    }

    // ======================
    // override
    // ======================

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only OK with a non-null list reaches handlePurchase, once for each purchase. The five
        // error codes below show a message, and any other code, such as a user cancel, shows
        // nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            // A network error shows a localized message. The other listed errors show the
            // library's debug message.
            ToastHelper.toastLong(activity, getString(R.string.error_internet));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            ToastHelper.toastLong(activity, getString(R.string.error) + ": " + billingResult.getDebugMessage());
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Dispatch is by view id, matching the views registered in initListener.
        if (v.getId() == R.id.iv_close) {
            // animation
            AnimationHelper.setAnimationClick(v);

            // action
            dismiss();
        } else if (v.getId() == R.id.layout_monthly) {
            // Tapping the tile that is already selected does nothing. Any other tile changes
            // buyType and restyles the tiles through initItemClicked.
            if (buyType != buyTypeMonthly) {
                buyType = buyTypeMonthly;

                // item clicked
                initItemClicked();
            }
        } else if (v.getId() == R.id.layout_yearly) {
            if (buyType != buyTypeYearly) {
                buyType = buyTypeYearly;

                // item clicked
                initItemClicked();
            }
        } else if (v.getId() == R.id.layout_lifetime) {
            if (buyType != buyTypeLifetime) {
                buyType = buyTypeLifetime;

                // item clicked
                initItemClicked();
            }
        } else if (v.getId() == R.id.bt_continue) {
            // animation
            AnimationHelper.setAnimationClick(v);

            // action
            if (buyType == buyTypeMonthly) {
                // Monthly and yearly go through the subscription path, and every other selection
                // buys the lifetime item.
                subscribe("diamond_monthly");
            } else if (buyType == buyTypeYearly) {
                subscribe("diamond_yearly");
            } else {
                buy("premium_lifetime");
            }
        } else if (v.getId() == R.id.tv_term_of_use) {
            // animation
            AnimationHelper.setAnimationClick(v);

            // action
            DialogWebBrowser.instant("https://publisher.example/terms-and-conditions/text-on-video", false);
            // DialogWebBrowser.instant is called first with the page link and false. A new browser
            // dialog is shown only when enableShowDialogFragment approves its tag in the child
            // fragment manager.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogWebBrowser.class.getSimpleName())) {
                DialogWebBrowser dialog = new DialogWebBrowser();
                dialog.show(getChildFragmentManager(), DialogWebBrowser.class.getSimpleName());
            }
        } else if (v.getId() == R.id.tv_privacy_policy) {
            // animation
            AnimationHelper.setAnimationClick(v);

            // action
            DialogWebBrowser.instant("https://publisher.example/privacy-policy/text-on-video", false);
            // Same sequence for the privacy policy page, using the same tag.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogWebBrowser.class.getSimpleName())) {
                DialogWebBrowser dialog = new DialogWebBrowser();
                dialog.show(getChildFragmentManager(), DialogWebBrowser.class.getSimpleName());
            }
        }

        // prevent double click
        if (v.getId() != R.id.iv_close) {
            // Every view except the close icon is made unclickable for 500 ms after a tap, which
            // absorbs quick repeated taps such as a double purchase launch.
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
        // Notifies the static listener, then ends the billing connection if it was built, before
        // passing on to the default dismiss handling.
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDismiss(dialog);
    }
}
