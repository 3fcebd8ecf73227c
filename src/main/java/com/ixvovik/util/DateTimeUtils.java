/*
 * Formats milliseconds as zero-padded HH:MM:SS, dropping the remainder; e.g. 3723500 gives
 * 01:02:03.
 */
package com.ixvovik.util;

import java.util.Locale;

public class DateTimeUtils {

    public static String getTimeHMS(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
