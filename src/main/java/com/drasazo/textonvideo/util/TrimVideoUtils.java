package com.drasazo.textonvideo.util;

import java.text.SimpleDateFormat;

public class TrimVideoUtils {
    public static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;


        if (totalSeconds / 3600 > 0) {
            return  new SimpleDateFormat("HH:mm:ss.S").format(timeMs);
        } else {
            return  new SimpleDateFormat("mm:ss.S").format(timeMs);
        }
    }
}
