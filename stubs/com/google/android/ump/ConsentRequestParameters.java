/* Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform), a consent service:
 * only the members GoogleMobileAdsConsentManager calls. Consent gathering completes at once with no error. */
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
