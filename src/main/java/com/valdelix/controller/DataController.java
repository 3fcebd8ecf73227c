/*
 * Wraps SharedPreferences with one setData/getData pair per supported type, and each call opens
 * the private preferences file named after the app's package. Every key the controllers write
 * therefore shares that one file. Java overload resolution picks the method from the static type
 * of the value or default argument, so a key must always be read with the type it was written
 * with. Writes use apply(), which updates the in-memory copy at once and saves to disk in the
 * background.
 */
package com.valdelix.controller;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class DataController {
    private static String getPackageName(Context mContext){
        return mContext.getPackageName();
    }

    public static void setData(Context mContext, String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE; after apply() returns, a read in this process already
        // sees the new value.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getData(Context mContext, String key) {
        // Returns an empty string when the key is absent.
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getString(key, "");
    }

    public static String getData(Context mContext, String key, String value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getString(key, value);
    }

    public static void setData(Context mContext, String key, boolean value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getData(Context mContext, String key, boolean value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getBoolean(key, value);
    }

    public static void setData(Context mContext, String key, int value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A literal default such as 0 selects this int version; reading an int key through the long or
     * float version throws ClassCastException from SharedPreferences.
     */
    public static int getData(Context mContext, String key, int value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getInt(key, value);
    }

    public static void setData(Context mContext, String key, float value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getData(Context mContext, String key, float value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getFloat(key, value);
    }

    public static void setData(Context mContext, String key, long value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getData(Context mContext, String key, long value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getLong(key, value);
    }

    public static void setData(Context mContext, String key, Set<String> value) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPackageName(mContext), 0).edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * The returned set comes from SharedPreferences and should be treated as read-only; copy it
     * before changing it.
     */
    public static Set<String> getData(Context mContext, String key, Set<String> value) {
        return mContext.getSharedPreferences(getPackageName(mContext), 0).getStringSet(key, value);
    }
}
