/*
 * Stores file settings through DataController: the save location, the file-name date pattern and
 * whether hidden files are shown. The save location has a write-once setter and an overwriting
 * one. getSavedFolder derives a path relative to the storage root from the stored location.
 */
package com.ixvovik.controller;

import android.content.Context;

import com.ixvovik.constant.FileConstants;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.file.FileUtils;

import java.io.File;

public class FileController {

  /**
   * Writes only when StringUtils.isStringNull reports the stored location as unset, so an existing
   * value is kept. updateSavedLocation is the call that overwrites.
   */
  public static void setSavedLocation(Context context, String savedLocation) {
    if (StringUtils.isStringNull(getSavedLocation(context))) {
      DataController.setData(context, FileConstants.SAVED_LOCATION, savedLocation);
    }
  }

  public static void updateSavedLocation(Context context, String savedLocation) {
    DataController.setData(context, FileConstants.SAVED_LOCATION, savedLocation);
  }

  public static String getSavedLocation(Context context) {
    return DataController.getData(context, FileConstants.SAVED_LOCATION, "");
  }

  /**
   * With a root of /r, a stored /r/Pictures/App yields Pictures/App and a stored /r yields an
   * empty string. replaceAll removes every occurrence of the root plus separator, not only a
   * leading one.
   */
  public static String getSavedFolder(Context context) {
    return !getSavedLocation(context).equals(FileUtils.getRootDirectory()) ? getSavedLocation(context).replaceAll(FileUtils.getRootDirectory() + File.separator, "") : "";
  }

  public static void setFileNameFormat(Context context, String fileNameFormat) {
    DataController.setData(context, FileConstants.FILE_NAME_FORMAT, fileNameFormat);
  }

  /**
   * Falls back to the yyyyMMdd_kkmmss pattern until another format is stored.
   */
  public static String getFileNameFormat(Context context) {
    return DataController.getData(context, FileConstants.FILE_NAME_FORMAT, FileConstants.FILE_NAME_FORMAT_YMDKMS);
  }

  public static void setShowHiddenFile(Context context, boolean isShowHiddenFile) {
    DataController.setData(context, FileConstants.SHOW_HIDDEN_FILE, isShowHiddenFile);
  }

  /**
   * Hidden files stay hidden until this flag is stored as true.
   */
  public static boolean isShowHiddenFile(Context context) {
    return DataController.getData(context, FileConstants.SHOW_HIDDEN_FILE, false);
  }
}
