/*
 * Language-code helpers: a code's language name written in that language, membership in a fixed
 * list of fifteen codes, and whether the current configuration's first locale is English.
 */
package com.ixvovik.util.app;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    private static final List<String> SUPPORTED_LANGUAGES = Arrays.asList("en", "de", "es", "fr", "in", "pl", "pt", "vi", "tr", "ru", "th", "hi", "zh", "ja", "ko");

    public static String getLanguageName(String languageId) {
        Locale locale = new Locale(languageId);
        String name = locale.getDisplayLanguage(locale);
        // Capitalises the first letter in the language's own locale, e.g. fr gives Français; an
        // empty name yields the code itself.
        return name.isEmpty() ? languageId : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public static boolean isLanguageSupported(String languageId) {
        return SUPPORTED_LANGUAGES.contains(languageId);
    }

    public static boolean isEnglish(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage().equals("en");
    }
}
