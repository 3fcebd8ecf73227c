/* Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), a consent service:
 * only the members GoogleMobileAdsConsentManager calls. Consent gathering completes at once with no error. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
