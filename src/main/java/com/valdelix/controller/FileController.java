/*
 * Keeps the save location, the file-name format and the hidden-file flag in DataController under
 * fixed keys. setSavedLocation writes only the first time, while updateSavedLocation always
 * overwrites. getSavedFolder gives the location relative to FileUtils' root directory.
 */
package com.valdelix.controller;

import android.content.Context;

import com.valdelix.util.FileUtils;
import com.valdelix.util.StringUtils;

import java.io.File;

public class FileController {

    public static void setSavedLocation(Context mContext, String data) {
        // Writes only when StringUtils.isStringNull accepts the stored value, which defaults to an
        // empty string, so a location already chosen is kept.
        if (StringUtils.isStringNull(getSavedLocation(mContext))) {
            DataController.setData(mContext, "SAVED_LOCATION", data);
        }
    }

    public static void updateSavedLocation(Context mContext, String data) {
        DataController.setData(mContext, "SAVED_LOCATION", data);
    }

    public static String getSavedLocation(Context mContext) {
        return DataController.getData(mContext, "SAVED_LOCATION", "");
    }

    public static String getSavedFolder(Context mContext) {
        // Strips the root directory plus a separator, e.g. root /storage/emulated/0 and location
        // /storage/emulated/0/Pictures/App give Pictures/App; replaceAll reads the root path as a
        // regular expression.
        if (!FileController.getSavedLocation(mContext).equals(FileUtils.getRootDirectory())) {
            return FileController.getSavedLocation(mContext).replaceAll(FileUtils.getRootDirectory() + File.separator, "");
        } else {
            return "";
        }
    }

    public static void setFileNameFormat(Context mContext, String data) {
        DataController.setData(mContext, "FILE_NAME_FORMAT", data);
    }

    public static String getFileNameFormat(Context mContext) {
        return DataController.getData(mContext, "FILE_NAME_FORMAT", "yyyyMMdd_kkmmss");
    }

    public static void setShowHiddenFile(Context mContext, boolean data) {
        DataController.setData(mContext, "SHOW_HIDDEN_FILE", data);
    }

    public static boolean isShowHiddenFile(Context mContext) {
        return DataController.getData(mContext, "SHOW_HIDDEN_FILE", false);
    }
}
