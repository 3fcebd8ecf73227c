/*
 * Static helpers for file work on the device. Files are opened in external apps through file Uris,
 * or in in-app viewers chosen by MIME prefix. Other helpers create folders and timestamped names
 * that gain a " (n)" suffix on collision, copy and delete recursively, and notify the media
 * scanner. Renaming, creating folders and showing info run through ActionSheet and
 * ActionSheetInput sheets. Rename and create-folder report the resulting File through
 * OnFileActionListener. Folder totals are computed on a background thread and posted back to the
 * UI thread.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.Size;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ixvovik.R;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.browser.DialogPhotoBrowser;
import com.ixvovik.dialog.media.DialogMediaPlayer;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.file.FileSizeUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.MetadataUtils;
import com.ixvovik.util.file.VideoUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheet;
import com.ixvovik.view.actionsheet.ActionSheetInput;
import com.ixvovik.view.actionsheet.callback.OnInputActionListener;
import com.ixvovik.view.popup.PopupView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileHelper {

    /**
     * Open file with default app
     *
     * @param activity : Activity
     * @param file     : File
     */
    public static void openFile(Activity activity, File file) {
        try {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), FileUtils.getFileMimeType(file));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.cannot_open_file),
                    activity.getString(R.string.ok));
        }
    }

    /**
     * Support open file in-app if possible
     */
    public static void openFile(Activity activity, FragmentManager fragmentManager, File file) {
        String mimeType = FileUtils.getFileMimeType(file);

        // Images go to DialogPhotoBrowser, video and audio go to DialogMediaPlayer, and every
        // other type goes to an external app. Each dialog is shown only if
        // DialogUtils.enableShowDialogFragment allows its tag, and the same tag string is passed
        // to show.
        if (mimeType.startsWith("image")) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogPhotoBrowser")) {
                DialogPhotoBrowser dialogPhotoBrowser = new DialogPhotoBrowser(file, true);
                dialogPhotoBrowser.show(fragmentManager, "DialogPhotoBrowser");
            }
        } else if (mimeType.startsWith("video") ||
                mimeType.startsWith("audio")) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogMediaPlayer")) {
                DialogMediaPlayer dialogMediaPlayer = new DialogMediaPlayer(file.getPath());
                dialogMediaPlayer.show(fragmentManager, "DialogMediaPlayer");
            }
        } else {
            openFile(activity, file);
        }
    }

    /**
     * Open file with
     *
     * @param activity : Activity
     * @param file     : File
     */
    public static void openFileWith(Activity activity, File file) {
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.open_with));

        // The open_file_with array needs at least five entries. Indexes 0 to 4 are paired in order
        // with text, image, audio, video and APK types.
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R
                .array.open_file_with)[0], file, "text/*");

        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R
                .array.open_file_with)[1], file, "image/*");

        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R
                .array.open_file_with)[2], file, "audio/*");

        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R
                .array.open_file_with)[3], file, "video/*");

        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R
                .array.open_file_with)[4], file, "application/vnd.android.package-archive");

        actionSheet.show();
    }

    private static void addActionOpenFileWith(final Activity activity, ActionSheet actionSheet,
                                              String item, final File file, final String type) {
            actionSheet.addAction(item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + file.getPath()), type);
                try {
                    activity.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(activity.getString(R.string.cannot_open_file),
                            activity.getString(R.string.ok));
                }
            }
            });
    }

    /**
     * Create new folder
     *
     * @param dir : File
     */
    public static boolean createFolder(File dir) {
        // An existing path counts as success. Otherwise mkdirs also creates any missing parent
        // folders.
        if (dir.exists()) {
            return true;
        } else {
            return dir.mkdirs();
        }
    }

    public static boolean createFolder(String path) {
        // The path is relative to the external storage root, so "Pictures/App" becomes
        // <root>/Pictures/App.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + path);
        return createFolder(dir);
    }

    public static void createFolder(Activity activity, File file, OnFileActionListener
            onFileActionListener) {
        final ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
        actionSheetInput.setHint(activity.getString(R.string.folder_name));
        actionSheetInput.setDefaultText("New Folder");
        actionSheetInput.setSelectAllOnFocus();
        actionSheetInput.setCheckNull(true);
        // The sheet stays open until dismissed here, so a name that already exists shows a toast
        // and the user can retry.
        actionSheetInput.disableAutoDismiss();
        actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
            @Override
            public void onOk(String input) {
                File newFolder = new File(file.getPath() + "/" + input);
                if (newFolder.exists()) {
                    ToastHelper.toastLong(activity, activity.getString(R.string.folder_already_exist));
                } else {
                    // The sheet closes before mkdir runs, so a failure appears as a popup after it
                    // is gone. mkdir creates only the last path level.
                    actionSheetInput.dismiss();
                    try {
                        if (newFolder.mkdir()) {
                            // The caller receives the new folder only when mkdir returns true.
                            onFileActionListener.onAction(newFolder);
                        } else {
                            PopupViewHelper.showMessage(activity, activity.getString(R.string.cannot_write_file));
                        }
                    } catch (Exception e) {
                        PopupViewHelper.showMessage(activity, e.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        actionSheetInput.show();
    }

    public static File createFile(Context context, String folderPath, String ext) {
        String fileName = DateFormat.format(FileController.getFileNameFormat(context), System
                .currentTimeMillis()).toString() + "." + ext;
        File file = new File(folderPath, fileName);
        // The name comes from the stored date pattern plus the extension. On a clash, numbering
        // starts at 0. The returned File is only a path; nothing is written to disk.
        if (file.exists()) {
            return createFile(folderPath, fileName, 0);
        }
        return file;
    }

    private static File createFile(String folderPath, String fileName, int index) {
        try {
            int dotIndex = fileName.lastIndexOf('.');
            // The index goes just before the last dot. For example, if photo.jpg exists, photo
            // (0).jpg is tried, then photo (1).jpg, and so on.
            String newFileName = fileName.substring(0, dotIndex) + " ("
                    + index + ")" + fileName.substring(dotIndex);
            File file = new File(folderPath, newFileName);
            if (file.exists()) {
                // Recursion always restarts from the original name, so suffixes never stack up as
                // in "(0) (1)".
                return createFile(folderPath, fileName, index+1);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only reached if the name handling throws. The current millisecond value is prefixed to
        // the name instead.
        return new File(folderPath, System.currentTimeMillis() + "_" + fileName);
    }

    /**
     * Create new filename
     * <p>
     * Avoid old file can be replaced by new file created at the same millisecond
     *
     */
    public static String createFileName(Context context, String folderPath, String ext) {
        String fileName = DateFormat.format(FileController.getFileNameFormat(context), System
                .currentTimeMillis()).toString() + "." + ext;
        // Same collision rule as createFile, but only the name is returned. The caller joins it
        // with folderPath.
        return new File(folderPath, fileName).exists()
                ? createFileName(folderPath, fileName, 0)
                : fileName;
    }

    private static String createFileName(String folderPath, String fileName, int index) {
        try {
            int dotIndex = fileName.lastIndexOf('.');
            String newFileName = fileName.substring(0, dotIndex) + " ("
                    + index + ")" + fileName.substring(dotIndex);
            return new File(folderPath, newFileName).exists()
                    ? createFileName(folderPath, fileName, index+1)
                    : newFileName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return System.currentTimeMillis() + "_" + fileName;
    }

    /**
     * Copy/Paste file
     *
     * @param sourceFile      : File
     * @param destinationFile : File
     */
    public static boolean copyFile(File sourceFile, File destinationFile) {
        try {
            if (sourceFile.isFile()) {
                // closed on every path, a read or write error included
                try (FileInputStream fis = new FileInputStream(sourceFile);
                     FileOutputStream fos = new FileOutputStream(destinationFile);
                     BufferedInputStream bis = new BufferedInputStream(fis);
                     BufferedOutputStream bos = new BufferedOutputStream(fos)) {

                    // Copies in 8 KB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buf = new byte[8192];
                    int count = bis.read(buf);

                    while (count != -1) {
                        bos.write(buf, 0, count);
                        count = bis.read(buf);
                    }
                }
            }

            if (sourceFile.isDirectory()) {
                File[] files = sourceFile.listFiles();
                // a folder is copied only when it and everything in it are
                if (!destinationFile.mkdir() && !destinationFile.isDirectory()) return false;
                for (int i = 0; i < files.length; i++) {
                    // Each child keeps its name under the destination, and the recursion descends
                    // through nested folders. The first child that fails aborts the whole copy
                    // with false.
                    if (!copyFile(files[i].getAbsoluteFile(), new File(destinationFile.getAbsoluteFile()
                            + File.separator + files[i].getName()))) return false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Delete file
     *
     * @param dir : File
     */
    public static void deleteFile(File dir) {
        // Deletion is depth-first. File.delete fails on a non-empty directory, so children are
        // removed before their folder. Failed deletes are ignored silently.
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            dir.delete();
        }
    }

    public static boolean deleteFileSingle(File file) {
        // Returns true when the file is already absent or was deleted. A non-empty directory gives
        // false.
        return !file.exists() || file.delete();
    }

    public static void scanAddedFile(Context context, File file) {
        try {
            // The broadcast asks the media scanner to index the new file so it shows up in media
            // apps.
            final Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            refresh.setData(Uri.fromFile(file));
            context.sendBroadcast(refresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scanDeletedFile(final Context context, File file) {
        try {
            MediaScannerConnection.scanFile(context,
                    new String[] {file.getPath()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // Scanning a path that is gone yields a null uri when the media store
                            // has nothing for it. A non-null uri points to an index row, which is
                            // then deleted. This callback runs after the scan finishes, not inside
                            // this call.
                            if (uri != null) {
                                try {
                                    context.getContentResolver().delete(uri, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showFileInfo(final Activity activity, final File file) {
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.info));

        // The message format is picked by MIME prefix. Each branch must supply as many arguments
        // as its format string has placeholders: 7 for photo, 8 for video, 6 for audio, 5 for
        // other files and 5 for a folder.
        if (file.isFile()) { // file
            if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file))
                && FileUtils.getFileMimeType(file).startsWith("image")) { // image
                BitmapFactory.Options mOptions = new BitmapFactory.Options();
                // Only the image header is read, so outWidth and outHeight are filled without
                // loading pixels. If decoding fails, both are -1.
                mOptions.inJustDecodeBounds = true;
                mOptions.inInputShareable = true;
                mOptions.inPurgeable = true;
                BitmapFactory.decodeFile(file.getPath(), mOptions);
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s_photo),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        mOptions.outWidth + "",
                        mOptions.outHeight + "",
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            } else if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file))
                    && FileUtils.getFileMimeType(file).startsWith("video")) { // video
                Size videoSize = VideoUtils.getVideoSize(activity, file.getPath());
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s_video),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        videoSize != null? videoSize.getWidth() : "0",
                        videoSize != null? videoSize.getHeight() : "0",
                        MetadataUtils.getBitRateKbps(file.getPath()),
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            } else if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file))
                    && FileUtils.getFileMimeType(file).startsWith("audio")) { // audio
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s_audio),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        MetadataUtils.getBitRateKbps(file.getPath()),
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            } else {
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            }
        } else { // folder
            actionSheet.setMessage(String.format(activity.getString(R.string.folder_info_s),
                    file.getName(),
                    activity.getString(R.string.calculating),
                    activity.getString(R.string.calculating),
                    file.getParent(),
                    FileUtils.getFileTime(activity, file)));

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getFolderInfo walks the folder off the UI thread. info[0] and info[1] fill
                    // s_folders_files in that order, and info[2] is formatted by FileSizeUtils.
                    final long[] info = FileUtils.getFolderInfo(file);
                    // updateMessage changes views, so it is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String foldersFiles = String.format(activity.getString(R.string
                                            .s_folders_files),
                                    info[0] + "",
                                    info[1] + "");
                            actionSheet.updateMessage(String.format(activity.getString(R.string
                                            .folder_info_s),
                                    file.getName(),
                                    FileSizeUtils.getFileSizeString(info[2]),
                                    foldersFiles,
                                    file.getParent(),
                                    FileUtils.getFileTime(activity, file)));
                        }
                    });
                }
            });
            thread.start();
        }

        // Cancel is hidden and Close is added, so the sheet offers one way out.
        actionSheet.hideActionCancel();
        actionSheet.addActionClose();
        actionSheet.show();
    }

    public static void renameFile(final Activity activity, final File file, final
    OnFileActionListener onFileActionListener) {
        final ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
        actionSheetInput.setHint(activity.getString(file.isFile() ? R.string.file_name : R.string.folder_name));
        actionSheetInput.setDefaultText(file.getName());
        actionSheetInput.setSelectAllOnFocus();
        actionSheetInput.disableAutoDismiss();

        actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
            @Override
            public void onOk(String input) {
                // Trailing and leading spaces are removed. An unchanged name just closes the
                // sheet. A name that is blank after trimming gives the parent path itself, which
                // exists, so the exists toast is shown.
                input = input.trim();
                if (input.equals(file.getName())) {
                    actionSheetInput.dismiss();
                } else {
                    File newFile = new File(file.getParent() + File.separator + input);
                    if (newFile.exists()) {
                        ToastHelper.toastLong(activity, activity.getString(file.isFile() ? R.string
                                .file_existed : R.string.folder_already_exist));
                    } else {
                        // On success the sheet closes and the caller gets the new File. On failure
                        // a generic error toast appears and the sheet stays open for another try.
                        if (file.renameTo(newFile)) {
                            actionSheetInput.dismiss();
                            onFileActionListener.onAction(newFile);
                        } else {
                            ToastHelper.toastErrorGeneral(activity);
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        actionSheetInput.show();
        // Selects only the base name, so typing replaces it and keeps the extension. For example,
        // for report.pdf the range is 0 to 6, covering "report".
        actionSheetInput.getEditText().setSelection(0, FileUtils.getBaseName(file.getName())
                .length());
    }

}
