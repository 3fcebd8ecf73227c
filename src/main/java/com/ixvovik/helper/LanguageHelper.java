/*
 * Returns a context whose resources use the chosen language. On first use, the device language is
 * stored as the app language if LanguageUtils supports it, otherwise "en". A non-empty languageId
 * wins over the stored one. The default locale and layout direction are also updated.
 */
package com.ixvovik.helper;

import android.content.Context;
import android.content.res.Configuration;

import com.ixvovik.controller.AppController;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.app.LanguageUtils;

import java.util.Locale;

public class LanguageHelper {

    /**
     * Update locale
     */
    public static Context updateResources(Context context, String languageId) {
        if (StringUtils.isStringNull(AppController.getAppLanguageId(context))) {
            String languageDefault = Locale.getDefault().getLanguage();
            AppController.setAppLanguageId(context, LanguageUtils.isLanguageSupported(languageDefault)
                    ? languageDefault : "en");
        }

        Locale locale = new Locale(StringUtils.isStringNull(languageId)
                ? AppController.getAppLanguageId(context)
                : languageId);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // Only the returned context is built from the new configuration, so callers must use it to
        // get the localized resources.
        return context.createConfigurationContext(configuration);
    }

}
