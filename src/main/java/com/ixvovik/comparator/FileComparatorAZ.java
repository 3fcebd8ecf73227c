/*
 * Puts directories ahead of files, then compares lowercased names in ascending order, so "b" comes
 * before "C". Only the sign of the ±1000 results matters.
 */
package com.ixvovik.comparator;

import java.io.File;
import java.util.Comparator;

public class FileComparatorAZ implements Comparator<File> {

  @Override
  public int compare(File file1, File file2) {
    if (file1.isDirectory() && !file2.isDirectory()) {
      return -1000;
    } else if (!file1.isDirectory() && file2.isDirectory()) {
      return +1000;
    }

    return (file1.getName().toLowerCase().compareTo(file2.getName().toLowerCase()));
  }
}
