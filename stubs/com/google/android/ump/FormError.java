/* Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), a consent service:
 * only the members GoogleMobileAdsConsentManager calls. Consent gathering completes at once with no error. */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
