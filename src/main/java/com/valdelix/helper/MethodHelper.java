/*
 * Opens a mail app with a support message prefilled: recipient, app name as subject, and a body
 * formatted from R.string.contact_us_default_text with package, version name and code, OS release
 * and API level, brand and model, screen size and density, language, locale, free internal storage
 * and total and available RAM. The chooser lets the user pick the app; if none can take the intent
 * a toast says so, and any other failure shows the general error toast.
 */
package com.valdelix.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.valdelix.R;
import com.valdelix.util.AppUtils;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.ScreenUtils;

import java.util.Locale;

public class MethodHelper {
    public static void contactUs(Activity activity) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
        // comes from EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(activity));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)
                activity.getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(memoryInfo);
        String text = activity.getString(R.string.contact_us_default_text);
        // The fourteen arguments fill the template in order, so the resource's placeholders must
        // keep that order.
        text = String.format(text,
                AppUtils.getAppPackage(activity),
                AppUtils.getAppVersionName(activity),
                AppUtils.getAppVersionCode(activity) + "",
                "Android " + Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT + "",
                Build.BRAND,
                Build.MODEL,
                ScreenUtils.getRealScreenWidth(activity) + "/" + ScreenUtils.getRealScreenHeight(activity),
                activity.getResources().getDisplayMetrics().density + "",
                Locale.getDefault().getDisplayLanguage(),
                Locale.getDefault().toString(),
                FileSizeUtils.getInternalFreeSizeString(),
                FileSizeUtils.getFileSizeString(memoryInfo.totalMem),
                FileSizeUtils.getFileSizeString(memoryInfo.availMem));

        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent,
                    String.format(activity.getString(R.string.send_email_to_s), "support@helpdesk.example")));
        } catch (ActivityNotFoundException ex) {
            ToastHelper.toastShort(activity, "No mail app found!");
        } catch (Exception e) {
            ToastHelper.toastErrorGeneral(activity);
        }
    }
}
