/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: only the
 * members this app calls. There is never an ad to show, so no show fails with one. */
package com.google.android.gms.ads;

public class AdError {
}
