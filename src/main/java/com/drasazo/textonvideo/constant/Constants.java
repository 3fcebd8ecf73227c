/*
 * Holds the storage key under which Controller keeps its interstitial counter.
 */
package com.drasazo.textonvideo.constant;

public class Constants {
    // key
    public static final String INTER_ADS_COUNT = "INTER_ADS_COUNT";

}
