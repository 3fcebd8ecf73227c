/* Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served here: only the
 * members this app calls. There is never an ad to show: every load answers through its failure callback. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
