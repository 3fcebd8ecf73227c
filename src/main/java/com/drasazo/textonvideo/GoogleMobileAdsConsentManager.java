/*
 * Keeps one app-wide holder of the User Messaging Platform consent state and runs the consent
 * flow. gatherConsent first asks for a consent info update, and only when that update succeeds
 * does it load and show the consent form if one is required. Either way the caller's listener ends
 * up with the FormError, if any, from whichever step ended the flow.
 */
package com.drasazo.textonvideo;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GoogleMobileAdsConsentManager {

    private static GoogleMobileAdsConsentManager instance;
    private final ConsentInformation consentInformation;

    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private GoogleMobileAdsConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * The instance is created lazily on the first call and keeps the application context, so the
     * static field holds no Activity. Later calls return the same object and ignore their context
     * argument.
     */
    public static GoogleMobileAdsConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleMobileAdsConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
        // Uses default request parameters. The update-failure callback and the form-dismissed
        // callback both go to the same listener, so it learns that the flow has ended from either
        // path.
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, onConsentGatheringCompleteListener::consentGatheringComplete),
                onConsentGatheringCompleteListener::consentGatheringComplete);
    }
}
