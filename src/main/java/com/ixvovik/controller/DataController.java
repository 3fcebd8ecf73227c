/*
 * Wraps SharedPreferences in static overloads of setData and getData, one pair per stored type:
 * String, boolean, int, float, long and string set. Every call opens the same private preferences
 * file named after the package. All keys therefore share one namespace, and reading a key with a
 * getter of a different type than it was written with throws ClassCastException. Writes use apply,
 * which updates memory at once and persists in the background, so a read right after a write
 * already sees the new value.
 */
package com.ixvovik.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class DataController {

    /**
     * The package name serves as the preferences file name, which gives one shared file per app.
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * apply returns before the disk write finishes and reports no failure to the caller.
     */
    public static void setData(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Same as the three-argument String getter with an empty-string default.
     */
    public static String getData(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }

    /**
     * Returns defaultValue only when the key is absent. A stored value of another type throws
     * ClassCastException instead.
     */
    public static String getData(Context context, String key, String defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    public static void setData(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * AppController passes literal true or false defaults, and the boolean literal selects this
     * overload.
     */
    public static boolean getData(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultValue);
    }

    public static void setData(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * The type of the default picks the overload. A key written with setData(long) must be read
     * with a long default such as 0L, because an int literal routes to getInt, which throws on a
     * long value.
     */
    public static int getData(Context context, String key, int defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

    public static void setData(Context context, String key, float value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * A float default such as 1f selects this overload, while a plain 1.0 literal is a double and
     * matches none of them.
     */
    public static float getData(Context context, String key, float defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getFloat(key, defaultValue);
    }

    public static void setData(Context context, String key, long value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getData(Context context, String key, long defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getLong(key, defaultValue);
    }

    public static void setData(Context context, String key, Set<String> value) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * The returned set must not be modified in place. Copy it, edit the copy and write the copy
     * back with setData.
     */
    public static Set<String> getData(Context context, String key, Set<String> defaultValue) {
        SharedPreferences sharedPref = context.getSharedPreferences(getPackageName(context), Context.MODE_PRIVATE);
        return sharedPref.getStringSet(key, defaultValue);
    }
}
