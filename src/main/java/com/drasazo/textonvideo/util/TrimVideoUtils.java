package com.drasazo.textonvideo.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TrimVideoUtils {
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;


        // The hours field appears only from one hour up. For example, 3,725,000 ms gives
        // 01:02:05.000, and 65,000 ms gives 01:05.000.
        if (totalSeconds / 3600 > 0) {
            return  duration("HH:mm:ss.SSS").format(timeMs);
        } else {
            return  duration("mm:ss.SSS").format(timeMs);
        }
    }

    // a length of time, not a time of day: no zone offset, milliseconds always three digits
    private static SimpleDateFormat duration(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
