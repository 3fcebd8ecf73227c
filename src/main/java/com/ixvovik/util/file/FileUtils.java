/*
 * Groups file-system helpers: finding the primary and removable storage roots, summarizing used
 * space, counting folder contents, formatting modification times, guessing a file's kind from its
 * extension or by decoding its content, validating names, and choosing a free destination name for
 * a copy or move. Removable-storage discovery tries three probes in a fixed order and returns the
 * first non-empty path. The naming helpers check for existing files on disk and, on a clash,
 * recurse with a rising counter until they find a free name. Their result therefore depends on the
 * folder contents at the moment of the call.
 */
package com.ixvovik.util.file;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ixvovik.R;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.app.LanguageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtils {

    /**
     * @return ExternalStorageDirectory().getPath()
     */
    @SuppressWarnings("deprecation")
    public static String getRootDirectory() {
        // This root is also the volume that FileSizeUtils measures for free space and that
        // getInternalInfo reports.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * @return empty when it has an error or not found
     */
    public static String getSDCardRootDirectory() {
        // The probes run in order: a filtered mount-table read, a scan of /storage, then a second
        // mount-table pass with a stricter length test. The first non-empty answer wins, and the
        // Log.e lines record which probe produced it.
        String path = getSDCardRootDirectorySmallSize();
        if(!StringUtils.isStringNull(path)){
            Log.e("FileUtils", "getSDCardRootDirectory: get by getSDCardRootDirectorySmallSize");
            return path;
        }

        path = getSDCardRootDirectoryByListFiles();
        if(!StringUtils.isStringNull(path)){
            Log.e("FileUtils", "getSDCardRootDirectory: get by listFiles");
            return path;
        }

        path = getSDCardRootDirectoryAndroid11();
        if(!StringUtils.isStringNull(path)){
            Log.e("FileUtils", "getSDCardRootDirectory: get by Android11");
            return path;
        }

        Log.e("FileUtils", "getSDCardRootDirectory: null");
        return "";
    }

    /**
     * @return empty when it has an error or not found
     */
    private static String getSDCardRootDirectorySmallSize() {
        // Reads the mount table by running cat in a child process and keeps the mount point of
        // lines that mention sdcard or ext, ignoring case. Mounts under system, data, cache or
        // persist paths are excluded, and the first match in file order is returned.
        final Runtime runtime = Runtime.getRuntime();
        final List<String> list = new ArrayList<>();
        try {
            final Process proc = runtime.exec("cat /proc/mounts");
            final BufferedInputStream in = new BufferedInputStream(proc.getInputStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("FileUtils", line);
                if (line.toLowerCase().contains("sdcard") || line.toLowerCase().contains("ext")) {
                    // Fields are split on single spaces; index 1 is the mount point, which follows
                    // the source device in each mount-table line.
                    String[] lineElements = line.split(" ");
                    if (lineElements.length >= 3
                            && !lineElements[1].contains("/system")
                            && !lineElements[1].contains("/data")
                            && !lineElements[1].contains("/cache")
                            && !lineElements[1].contains("/persist")) {
                        final String element = lineElements[1].trim();
                        // The mount point must also contain storage, plus either ext or the digit
                        // 1, so /storage/ext_sd passes while /mnt/media does not.
                        if ((element.contains("ext") || element.contains("1"))
                                && element.contains("storage")) {
                            list.add(element);
                        }
                    }
                }
            }
            // once the whole output is read: a full pipe would keep the process from ending
            if (proc.waitFor() != 0) {
                // Only exit code 1 aborts the probe; any other non-zero status still falls through
                // to the collected list.
                if (proc.exitValue() == 1) {
                    Log.e("FileUtils", "check mount info failed");
                    return "";
                }
            }
            reader.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
        // With no match the method returns an empty string, so the caller moves on to the next
        // probe.
        if (list.size() > 0) {
            return list.get(0);
        }
        return "";
    }

    /**
     * @return empty when it has an error or not found
     */
    private static String getSDCardRootDirectoryByListFiles() {
        // Picks the first directory under /storage, in listFiles order, that is not the primary
        // external storage root and whose name is exactly 9 characters long and contains a hyphen.
        // A null listing, for example from an unreadable folder, yields an empty string.
        File fileStorage = new File("/storage/");
        File[] listFileStorage = fileStorage.listFiles();
        if (listFileStorage != null) {
            for (File file : listFileStorage) {
                if (!file.getAbsolutePath().equalsIgnoreCase(
                        Environment.getExternalStorageDirectory().getAbsolutePath())
                        && file.isDirectory()
                        && file.getName().length() == 9
                        && file.getName().contains("-")) {
                    return file.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * @return empty when it has an error or not found
     */
    private static String getSDCardRootDirectoryAndroid11() {
        // Second mount-table pass. The first line containing /storage/ whose mount point is
        // exactly 18 characters long and contains a hyphen is returned at once; otherwise path
        // stays empty.
        String path = "";
        final Runtime runtime = Runtime.getRuntime();
        try {
            final Process proc = runtime.exec("cat /proc/mounts");
            final BufferedInputStream in = new BufferedInputStream(proc.getInputStream());
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                // Checking for a space first ensures the split produces more than one field before
                // index 1 is read.
                if (line.contains(" ") && line.contains("/storage/")) {
                    String[] lineElements = line.split(" ");
                    if (lineElements.length > 1) {
                        String element = lineElements[1];
                        if (element.length() == 18 && element.contains("-")) {
                            return element;
                        }
                    }
                }
            }
            reader.close();
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            path = "";
        }
        return path;
    }


    // truy cap cache
    public static File getCacheDirectory(Context context) {
        // FileThumbnailUtils builds every thumbnail path on top of this directory, so changing it
        // moves all cached thumbnails.
        return context.getExternalCacheDir();
    }

    // get Internal info
    public static String getInternalInfo(Context context) {

        // Used space is total minus free for the volume at the primary root. It is shown with two
        // decimals against a whole-number total, for example 12.34 GB / 32 GB.
        File f = new File(getRootDirectory());
        long totalSpace = f.getTotalSpace();
        long useableSpace= f.getFreeSpace();

        return FileSizeUtils.getFileSizeString(totalSpace - useableSpace)
                + " / "
                + FileSizeUtils.getFileSizeStringNoExt(totalSpace);
    }

    // get SDCARD info
    public static String getSDCardInfo(Context context) {

        // An empty result from the probe chain means no removable card was found, which is
        // reported with the not_inserted string. Unlike getInternalInfo, the separator here has no
        // spaces.
        String sdCardPath = getSDCardRootDirectory();
        if (!StringUtils.isStringNull(sdCardPath)){
            File f = new File(sdCardPath);
            long totalSpace = f.getTotalSpace();
            long useableSpace= f.getFreeSpace();

            return FileSizeUtils.getFileSizeString(totalSpace - useableSpace)
                    + "/"
                    + FileSizeUtils.getFileSizeStringNoExt(f.getTotalSpace());
        }else{
            return context.getString(R.string.not_inserted);
        }

    }


    // Kiem tra so files, so folders, dung luong
    public static long[] getFolderInfo(File dirIn) {
        // Returns an array of folder count, file count and bytes. The counts cover direct children
        // only, while the bytes include nested content through getFolderSize; null, missing or
        // unreadable input gives all zeros.
        long numOfDir = 0, numOfFile = 0, dirSize = 0;
        if (dirIn == null) return new long[] { numOfDir, numOfFile, dirSize };
        if (!dirIn.exists() || !dirIn.canRead()) {
            return new long[] { numOfDir, numOfFile, dirSize };
        }
        File[] files = dirIn.listFiles();
        if (files != null) {
            for (File temp : files) {
                if (temp.isFile()) {
                    numOfFile++;
                    dirSize += temp.length();
                } else {
                    numOfDir++;
                    dirSize += FileSizeUtils.getFolderSize(temp);
                }
            }
        }
        return new long[] { numOfDir, numOfFile, dirSize };
    }


    public static String getFileTime(Context context, File f) {
        SimpleDateFormat s;
        // English puts the month first. Both patterns use a 12-hour clock with an AM/PM marker,
        // and the month names follow the device's default locale.
        if (LanguageUtils.isEnglish(context)) {
            s = new SimpleDateFormat("MMM dd yyyy . hh:mm aa");
        } else {
            s = new SimpleDateFormat("dd MMM yyyy . hh:mm aa");
        }
        return s.format(new Date(f.lastModified()));
    }


    // Get file type
    public static String getFileMimeType(File f) {
        String path = f.getPath();
        String extension;
        if (path.contains(".")) {
            path = path.substring(path.lastIndexOf("."));
            extension = MimeTypeMap.getFileExtensionFromUrl(path);
            String mime = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension);
            if (!StringUtils.isStringNull(mime)) {
                return mime;
            } else {
                return "*/*";
            }
        } else {
            return "*/*";
        }

    }

    // lay file extension
    public static String getFileExtension(File f) {
        String path = f.getPath();
        // The test is index > 0, so a dot at position 0 does not start an extension. The result is
        // lower-cased, so photo.JPG gives jpg.
        int index = path.lastIndexOf(".");

        if (index > 0) {
            return path.substring(index + 1).toLowerCase();
        } else {
            return "";
        }

    }

    // lay file ten rut gon
    public static String getBaseName(String fileName) {
        // Cuts at the last dot, so archive.tar.gz gives archive.tar and .nomedia gives an empty
        // string.
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }

    // file hinh anh
    public static boolean isImage(File file) {
        try {
            // BitmapFactory.decodeFile tra ve null, need some efforts
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is read and no pixel memory is allocated.
            // The file counts as an image when the decoded width exceeds 2 pixels; a file that
            // fails to decode leaves outWidth at -1.
            options.inJustDecodeBounds = true;
            options.inInputShareable = true;
            options.inPurgeable = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            if (options.outWidth > 2) {
                return true;
            } else {
                return false;
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return false;
        }

    }

    // file video
    public static boolean isVideo(Context context, File uri) {
        try {
            // Any failure to open or read the file, including a non-media file, is swallowed and
            // reported as false. Only the exact value yes for the video flag counts.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.fromFile(uri));
            return "yes".equals(retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
        } catch (java.lang.Exception e) {
        }

        return false;
    }

    // file audio
    public static boolean isAudio(Context context, File uri) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.fromFile(uri));
            // Audio here means an audio track with no video track, so a video with sound returns
            // false here and true from isVideo.
            boolean hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));

            if (!hasVideo && hasAudio) {
                return true;
            } else {
                return false;
            }
        } catch (java.lang.Exception e) {
        }
        return false;
    }

    // check ky tu dac biet
    public static boolean isValidFileName(String filename) {

        // An empty name passes because the loop never runs. Control characters other than tab and
        // newline are not checked.
        final int length = filename.length();
        for (int i = 0; i < length; i++) {
            final char c = filename.charAt(i);
            if (c != '\\' && c != ':' && c != '/' && c != '*' && c != '?'
                    && c != '\"' && c != '<' && c != '>' && c != '|'
                    && c != '\t' && c != '\n') {
            } else {
                return false;
            }
        }
        return true;
    }

    // only letters, digits and underscores
    public static boolean isValidFileNameAZ09(String str) {
        // The star quantifier also accepts the empty string.
        return str.matches("[a-zA-Z0-9_]*");
    }


    /**
     *
     * @param source file source to move
     * @param targetDir folder to move
     * @param extension extension of file after move
     * @return file after move
     */
    public static File combineFileName(File source, File targetDir, String extension) {
        if (source == null || targetDir == null) {
            return null;
        }

        File retValue;

        // getFileExtension lower-cases, so this matches only a lower-case extension. A matching
        // source keeps its name; otherwise the last extension is replaced, so clip.mp4 with mp3
        // becomes clip.mp3.
        if (getFileExtension(source).equals(extension)) {
            retValue = new File(targetDir.getAbsolutePath() + File.separator
                    + source.getName());
        } else {
            String name = source.getName();
            // the name up to its last dot, taken as it is; a name with no dot stays whole
            retValue = new File(targetDir.getAbsolutePath() + File.separator
                    + (name.lastIndexOf(".") < 0 ? name : name.substring(0, name.lastIndexOf("."))) + "." + extension);
        }
        if (retValue.exists()) {
            // When the target is taken, the numbered search starts at 1.
            retValue = createNewFile(source, targetDir, 1, extension);
        }
        return retValue;
    }

    /**
     *
     * @param source file source to move
     * @param targetDir folder to move
     * @param extension extension of file after move
     * @return file after move
     */
    private static File createNewFile(File source, File targetDir, int i, String extension) {
        String fileName;
        try {
            // Directories, names without a dot, and names whose only dot is the first character
            // get the counter appended to the whole name, without the new extension. Other names
            // get the counter before the last dot plus the requested extension: clip.mp4 with mp3
            // becomes clip (1).mp3, then clip (2).mp3 if that exists.
            if (source.isDirectory() || !source.getName().contains(".") || (source.getName().contains(".") && !source.getName().substring(1).contains("."))) {
                fileName = source.getName() + " (" + i + ")";
            } else {
                int position = source.getName().lastIndexOf('.');
                fileName = source.getName().substring(0, position) + " " + "(" + i + ")"
                        + '.' + extension;
            }

            File retValue = new File(targetDir.getAbsolutePath() + File.separator
                    + fileName);

            if (retValue.exists()) {
                // Each clash recurses with the counter increased by one, so the recursion depth
                // grows with the number of names already taken.
                retValue = createNewFile(source, targetDir, i + 1, extension);
            }
            return retValue;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the source name is prefixed with the current epoch milliseconds and
            // an underscore, without checking whether that name is free.
            return new File(targetDir.getAbsolutePath() + File.separator
                    + System.currentTimeMillis() + "_" + source.getName());
        }
    }

    public static String combineFilename(File source, File targetDir) {
        // Unlike combineFileName, this keeps the source's own extension, requires targetDir to be
        // an existing directory, and returns a path string.
        if (source == null || targetDir == null || !targetDir.isDirectory()) {
            return null;
        }

        String retValue;
        File newFile = new File(targetDir.getAbsolutePath() + File.separator
                + source.getName());

        if (newFile.exists()) {
            retValue = createNewFileName(source, targetDir, 1);
        } else {
            retValue = targetDir.getAbsolutePath() + File.separator
                    + source.getName();
        }

        return retValue;
    }

    private static String createNewFileName(File source, File targetDir, int i) {
        try {
            String fileName;
            if (source.isDirectory() || !source.getName().contains(".") || (source.getName().contains(".") && !source.getName().substring(1).contains("."))) {
                fileName = source.getName() + " (" + i + ")";
            } else {
                int position = source.getName().lastIndexOf('.');
                // substring(position) keeps the dot and the original extension, so photo.jpg
                // becomes photo (1).jpg.
                fileName = source.getName().substring(0, position) + " " + "(" + i + ")" + source.getName().substring(position);
            }

            File newFile = new File(targetDir.getAbsolutePath() + File.separator + fileName);

            if (newFile.exists()) {
                return createNewFileName(source, targetDir, i + 1);
            } else {
                return newFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return targetDir.getAbsolutePath() + File.separator
                    + System.currentTimeMillis() + "_" + source.getName();
        }
    }


}
