/*
 * Holds string keys whose values equal their own constant names, plus int codes for the dark-mode
 * setting.
 */
package com.valdelix.constant;

public class Constants {
    public final static String SET_APP_LANGUAGE = "SET_APP_LANGUAGE";
    public final static String APP_LANGUAGE_ID = "APP_LANGUAGE_ID";
    public final static String RATED_APP = "RATED_APP";
    public final static String APP_PASSWORD = "APP_PASSWORD";

    public final static String CONFIRM_EXIT = "CONFIRM_EXIT";
    public final static String SHOW_APP_OPEN_AD = "SHOW_APP_OPEN_AD";

    public final static String APP_DARK_MODE = "APP_DARK_MODE";

    /**
     * The three dark-mode codes run from 1 to 3, so 0 or any other int matches none of them.
     */
    public final static int APP_DARK_MODE_ON = 1;
    public final static int APP_DARK_MODE_OFF = 2;
    public final static int APP_DARK_MODE_SYSTEM = 3;

    public final static String APP_MAIN_COLOR = "APP_MAIN_COLOR";
    public final static String APP_MAIN_COLOR_DEFAULT = "APP_MAIN_COLOR_DEFAULT";
}
