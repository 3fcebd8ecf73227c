/*
 * MediaStore ORDER BY clauses, preference keys for file settings, picker and storage codes, and
 * the date patterns used to build file names.
 */
package com.ixvovik.constant;

import android.provider.MediaStore;

public class FileConstants {

  /**
   * DATE_ADDED with DESC lists the most recently added rows first. The ASC clause on the next line
   * reverses that order.
   */
  public static final String SORT_NEWER_FIRST = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";
  public static final String SORT_OLDER_FIRST = MediaStore.Files.FileColumns.DATE_ADDED + " ASC";
  /**
   * COLLATE UNICODE sorts titles with Unicode-aware collation instead of plain byte order.
   */
  public static final String SORT_ALPHABET = MediaStore.Files.FileColumns.TITLE + " COLLATE UNICODE";

  public static final String SORT_SMALLER_FIRST = MediaStore.Files.FileColumns.SIZE + " ASC";
  public static final String SORT_BIGGER_FIRST = MediaStore.Files.FileColumns.SIZE + " DESC";

  /**
   * These two clauses order by the audio DURATION column rather than by a file column.
   */
  public static final String SORT_LONGER_FIRST = MediaStore.Audio.AudioColumns.DURATION + " DESC";
  public static final String SORT_SHORTER_FIRST = MediaStore.Audio.AudioColumns.DURATION + " ASC";

  public static final String SHOW_HIDDEN_FILE = "SHOW_HIDDEN_FILE";

  public static final String SAVED_LOCATION = "SAVED_LOCATION";
  public static final String FILE_NAME_FORMAT = "FILE_NAME_FORMAT";
  public static final String ALL_FILES_FOLDER_NAME_KEY = "ALL_FILES_FOLDER_NAME_KEY";

  /**
   * Picker modes are numbered 1 to 5, and the storage scopes below reuse 1 to 3, so a bare int
   * does not show which set it belongs to.
   */
  public static final int PICK_FOLDER = 1;
  public static final int PICK_FILE = 2;
  public static final int PICK_PHOTO = 3;
  public static final int PICK_VIDEO = 4;
  public static final int PICK_AUDIO = 5;

  public static final int STORAGE_ALL = 1;
  public static final int STORAGE_PHONE = 2;
  public static final int STORAGE_SD_CARD = 3;

  /**
   * The pattern kk gives hours 1 to 24, so a time of 00:05:09 formats as 240509 rather than
   * 000509.
   */
  public static final String FILE_NAME_FORMAT_YMDKMS = "yyyyMMdd_kkmmss";
  public static final String FILE_NAME_FORMAT_DMYKMS = "ddMMyyyy_kkmmss";
}
