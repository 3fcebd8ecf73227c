/*
 * Measures storage in bytes and formats byte counts as readable text. Folder sizes come from a
 * recursive walk that adds up file lengths, and getTotalFileSize applies the same rule to each
 * entry of a list. All the string variants end in one private formatter, whose pattern string sets
 * the decimal places shown for MB and GB.
 */
package com.ixvovik.util.file;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileSizeUtils {


    // get dung luong trong
    public static long getInternalFreeSize() {
        File f = new File(FileUtils.getRootDirectory());
        // Free bytes on the volume that holds the primary external storage root reported by
        // FileUtils.
        return f.getFreeSpace();
    }

    public static String getInternalFreeSizeString() {
        File f = new File(FileUtils.getRootDirectory());
        return getFileSizeString(f.getFreeSpace());
    }


    // Kiem tra dung luong thu muc
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir == null) return 0;
        // A missing or unreadable folder, or a listing that returns null, counts as zero size
        // instead of failing.
        if (!dir.exists() || !dir.canRead()) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                if (file.isFile()) size += file.length();
                else size += getFolderSize(file);
        }
        return size;
    }

    // Kiem tra dung luong file
    public static String getFileSizeString(File file) {
        return getFileSizeString(file.length());
    }

    // Put dung luong file
    public static String getFileSizeString(long length) {
        return getFileSizeString(length, "#.00");
    }

    public static String getFileSizeStringNoExt(long length) {
        return getFileSizeString(length, "#");
    }

    /**
     * Below 1024 bytes the raw count is shown and KB values are truncated integers; only MB and GB
     * use the pattern. For example, 1572864 bytes is 1.5 MB, printed as 1.50 MB with #.00 and as 2
     * MB with #, because DecimalFormat rounds half-even.
     */
    private static String getFileSizeString(long length, String extension) {
        DecimalFormat fnum = new DecimalFormat(extension);
        StringBuilder sb = new StringBuilder();
        if (length < 1024) {
            sb.append(length);
            sb.append(" B");
        } else if (length < 1024 * 1024) {
            // The cast applies to length before the division, so 5000 bytes gives 5000 / 1024 = 4
            // KB.
            sb.append((int) length / 1024);
            sb.append(" KB");
        } else if (length < 1024 * 1024 * 1024) {
            sb.append(fnum.format(length / 1024d / 1024d));
            sb.append(" MB");
        } else {
            sb.append(fnum.format(length / (1024d * 1024d * 1024d)));
            sb.append(" GB");
        }
        return sb.toString();
    }

    // Put dung luong cua array files
    public static long getTotalFileSize(ArrayList<File> arrayOfDir) {

        long size = 0;
        for (int i = 0; i < arrayOfDir.size(); i++) {
            File temp = arrayOfDir.get(i);
            if (temp.isFile()) size += temp.length();
            else size += getFolderSize(temp);
        }

        return size;
    }

    public static String getTotalFileSizeString(ArrayList<File> arrayOfDir) {
        return getFileSizeString(getTotalFileSize(arrayOfDir));
    }


}
