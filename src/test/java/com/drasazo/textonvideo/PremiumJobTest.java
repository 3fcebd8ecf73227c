/*
 * Checks the premium screens reached from the main activity under Robolectric. These cover plan
 * prices, the billing flow each plan launches, refusal of a purchase whose signature does not
 * verify, the timed 50 % sale and the offline error. Billing is observed through
 * BillingClient.getLaunchedBillingFlows and fed through BillingClient.deliverPurchase. Tests that
 * must not see the sale launch as a returning user through launchAfterTheSale, while the sale test
 * first launches without it and then again with it.
 */
package com.drasazo.textonvideo;

import static com.drasazo.textonvideo.testing.Ui.idle;
import static com.drasazo.textonvideo.testing.Ui.tap;
import static com.drasazo.textonvideo.testing.Ui.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.dialog.DialogPremiumSale;
import com.drasazo.textonvideo.testing.Screens;
import com.drasazo.textonvideo.testing.Ui;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.browser.DialogWebBrowser;
import com.ixvovik.premium.controller.PremiumController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Premium and the 50 % sale, from the main screen, against the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Sets the app language before every test, ahead of any launch.
        AppController.setSetAppLanguage(app);
    }

    private void launchAfterTheSale() throws Exception {
        // The tests rely on a returning user having no running sale, as
        // theSaleShowsInsideItsWindowOnly checks.
        StartApp.returningUser();
        activity = StartApp.launch();
    }

    private Dialog openPremium() {
        activity.findViewById(R.id.layout_premium).performClick();
        Dialog premium = Screens.waitFor(activity, DialogPremium.class).getDialog();
        // Prices arrive asynchronously, so the dialog is read only once the lifetime price is
        // shown.
        waitUntil("the prices", () -> ((TextView) premium.findViewById(R.id.tv_lifetime_price)).getText().toString().equals("$49.99"));
        return premium;
    }

    // product and offer token of the last billing flow launched
    private static String lastFlow() {
        // Takes the most recent flow and the first product in it.
        List<BillingFlowParams> flows = BillingClient.getLaunchedBillingFlows();
        BillingFlowParams.ProductDetailsParams params = flows.get(flows.size() - 1).getProductDetailsParamsList().get(0);
        // String concatenation turns a null offer token into the word null, as happens for the
        // one-time lifetime product.
        return params.getProductDetails().getProductId() + " " + params.getOfferToken();
    }

    @Test
    public void thePlansShowTheirPricesAndContinueLaunchesTheirBillingFlow() throws Exception {
        launchAfterTheSale();
        Dialog premium = openPremium();
        assertEquals("$2.99", ((TextView) premium.findViewById(R.id.tv_monthly_price)).getText().toString());
        assertTrue(((TextView) premium.findViewById(R.id.tv_yearly_info)).getText().toString().contains("$19.99"));

        // Each plan is selected first, and then Continue launches the flow for that plan.
        premium.findViewById(R.id.layout_monthly).performClick();
        premium.findViewById(R.id.bt_continue).performClick();
        assertEquals("diamond_monthly diamond_monthly:monthly", lastFlow());
        premium.findViewById(R.id.layout_yearly).performClick();
        premium.findViewById(R.id.bt_continue).performClick();
        // The yearly plan uses the offer with the three-day free trial.
        assertEquals("diamond_yearly diamond_yearly:yearly:always-free-trial-3-days", lastFlow());
        premium.findViewById(R.id.layout_lifetime).performClick();
        premium.findViewById(R.id.bt_continue).performClick();
        assertEquals("premium_lifetime null", lastFlow());

        // Launching flows buys nothing, so premium stays off and ads stay on.
        assertFalse(PremiumController.isPurchased(activity));
        assertTrue(AppController.enableShowAds(activity));

        // The terms link opens the in-app web browser dialog.
        premium.findViewById(R.id.tv_term_of_use).performClick();
        Screens.waitFor(activity, DialogWebBrowser.class);
    }

    @Test
    public void aDeliveredPurchaseIsRefusedByTheSignatureCheck() throws Exception {
        launchAfterTheSale();
        openPremium();
        // The purchase JSON is complete, but it does not pass the app's signature check, so it
        // must be rejected.
        BillingClient.deliverPurchase(new Purchase("{\"productId\":\"premium_lifetime\",\"type\":\"inapp\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "c2lnbmF0dXJl"));
        idle();
        // The refusal is reported by this toast, and no premium is granted.
        assertEquals("Error : invalid Purchase", Ui.toast());
        assertFalse(PremiumController.isPurchased(activity));
        assertTrue(AppController.enableShowAds(activity));
    }

    @Test
    public void theSaleShowsInsideItsWindowOnly() throws Exception {
        // Launched without returningUser, so the sale window is open.
        activity = StartApp.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_premium_sale).getVisibility());
        Dialog sale = Screens.waitFor(activity, DialogPremiumSale.class).getDialog();
        waitUntil("the discount price", () -> ((TextView) sale.findViewById(R.id.tv_yearly_price_discount)).getText().toString().equals("$9.99"));
        // A remaining time of 29 minutes and some seconds shows that the 30-minute window has just
        // begun.
        assertTrue(((TextView) sale.findViewById(R.id.tv_remaining_time)).getText().toString().matches(".*: 29:\\d\\d"));
        sale.findViewById(R.id.bt_continue).performClick();
        // The sale's Continue launches the yearly plan with the 50 % discount offer.
        assertEquals("diamond_yearly diamond_yearly:yearly:discount-50-percent", lastFlow());
        sale.dismiss();

        // Relaunching as a returning user puts the sale outside its window, so there is no banner
        // and no sale dialog.
        launchAfterTheSale();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_premium_sale).getVisibility());
        assertNull(Screens.find(activity, DialogPremiumSale.class));
    }

    @Test
    public void offlinePremiumShowsTheInternetError() throws Exception {
        launchAfterTheSale();
        // With no active network, the internet check fails.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.layout_premium).performClick();
        idle();
        // The premium dialog is not opened; an error dialog appears instead.
        assertNull(Screens.find(activity, DialogPremium.class));
        // The error dialog's OK opens the system wireless settings.
        tap("OK");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
