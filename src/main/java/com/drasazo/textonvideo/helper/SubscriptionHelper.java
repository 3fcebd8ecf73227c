/*
 * Shows the subscription dialog only when the device is online, and otherwise shows an error popup
 * that leads to internet settings. The dialog is shown only if
 * DialogUtils.enableShowDialogFragment approves its tag. Purchase signatures are checked by
 * passing a key, the signed data and the signature to Security.verifyPurchase.
 */
package com.drasazo.textonvideo.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.dialog.DialogSubscription;
import com.valdelix.helper.IntentHelper;
import com.valdelix.subscription.Security;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.NetworkUtils;
import com.valdelix.view.popup.PopupView;

import java.io.IOException;

public class SubscriptionHelper {
    public static void showDialogSubscription(Activity activity, FragmentManager supportFragmentManager, DialogSubscription dialogSubscription) {
        if (NetworkUtils.isInternetConnected(activity)) {
            // The same tag is used for the check and for show, so the check applies to this
            // dialog.
            if (DialogUtils.enableShowDialogFragment(supportFragmentManager, "DialogSubscription"))
                dialogSubscription.show(supportFragmentManager, "DialogSubscription");
        } else {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before settings open, so it does not stay over the
                    // activity.
                    popupView.dismiss();
                    IntentHelper.openInternetSettings(activity);
                }
            });
        }
    }

    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            // An IOException from verification yields false, so callers only ever get a boolean
            // result.
            return false;
        }
    }
}
