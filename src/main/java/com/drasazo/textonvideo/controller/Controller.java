/*
 * Keeps a counter stored under INTER_ADS_COUNT through DataController, capped at 7, and passes the
 * count to MethodHelper.eventCountInterstitial when it becomes 4, 5 or 6.
 */
package com.drasazo.textonvideo.controller;

import static com.drasazo.textonvideo.constant.Constants.INTER_ADS_COUNT;

import android.content.Context;

import com.drasazo.textonvideo.helper.MethodHelper;
import com.valdelix.controller.DataController;

public class Controller {

    public static void setInterAdsCount(Context context) {
        // Capped, so a stored 6 becomes 7, then stays 7.
        if (getInterAdsCount(context) < 7) {
            DataController.setData(context, INTER_ADS_COUNT, getInterAdsCount(context) + 1);
        }

        // Checked after incrementing; once the count sits at 7, no event fires.
        if (getInterAdsCount(context) == 4 || getInterAdsCount(context) == 5 || getInterAdsCount(context) == 6) {
            MethodHelper.eventCountInterstitial(context, getInterAdsCount(context));
        }
    }

    public static int getInterAdsCount(Context context) {
        return DataController.getData(context, INTER_ADS_COUNT, 0);
    }
}
