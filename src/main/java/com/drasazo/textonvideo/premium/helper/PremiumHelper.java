/*
 * Shows the two premium purchase dialogs only when the device is online, and checks purchase
 * signatures. Each show method either displays its dialog fragment under a fixed tag or, when
 * offline, shows a popup whose action opens the device's network settings.
 */
package com.drasazo.textonvideo.premium.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.dialog.DialogPremiumSale;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.premium.Security;
import com.ixvovik.util.device.NetworkUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupView;

import java.io.IOException;

public class PremiumHelper {

    public static void showDialogPremium (Activity activity, FragmentManager fragmentManager, DialogPremium dialog) {
        if (NetworkUtils.isInternetConnected(activity)) {
            // DialogUtils decides from this tag whether the dialog may be shown, and the same tag
            // is then given to show, so the two strings must stay equal.
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPremium")) {
                dialog.show(fragmentManager, "DialogPremium");
            }
        } else {
            // When offline, the purchase dialog is never shown; only this popup appears.
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before the settings screen opens, so it is
                            // not left on screen when the user returns.
                            popupView.dismiss();
                            IntentHelper.openInternetSettings(activity);
                        }
                    });
        }
    }

    /**
     * Same flow as showDialogPremium, but with its own tag, so the two dialogs are checked
     * separately.
     */
    public static void showDialogPremiumSale (Activity activity, FragmentManager fragmentManager, DialogPremiumSale dialog) {
        if (NetworkUtils.isInternetConnected(activity)) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPremiumSale")) {
                dialog.show(fragmentManager, "DialogPremiumSale");
            }
        } else {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            IntentHelper.openInternetSettings(activity);
                        }
                    });
        }
    }

    /**
     * Returns true only when Security.verifyPurchase accepts the signature over signedData. An
     * IOException becomes false instead of being thrown, so callers treat it as an invalid
     * purchase.
     */
    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
