package com.ixvovik.premium.util;

import android.content.Context;

import com.ixvovik.premium.controller.PremiumController;

public class PremiumUtils {

    private static final long SALE_50_DURATION = 1000 * 60 * 30;

    /**
     * The 50 % sale of the yearly plan runs for 30 minutes from its start, for users not yet on the yearly or lifetime plan
     */
    public static boolean isSale50(Context context) {
        long now = System.currentTimeMillis();
        long start = PremiumController.getSaleOff50StartTime(context);
        return start > 0 && now >= start && now < start + SALE_50_DURATION
                && !PremiumController.isPurchasedYearly(context) && !PremiumController.isPurchasedLifetime(context);
    }
}
