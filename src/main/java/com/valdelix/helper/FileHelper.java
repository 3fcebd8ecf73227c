/*
 * Static file operations for activities: opening a file in an in-app photo or media dialog or in
 * another app by intent, offering an open-with menu by MIME type, creating, renaming, copying and
 * deleting files and folders, picking collision-free time-based names, telling the media scanner
 * of changes and showing an info sheet. The input-sheet methods (createFolder with a listener,
 * renameFile) keep the sheet open on a name clash and report the resulting File through
 * OnFileActionListener only after the disk change succeeds. Failures are mostly printed and shown
 * in a PopupView or toast rather than thrown.
 */
package com.valdelix.helper;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.valdelix.R;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.DialogMediaPlayer;
import com.valdelix.dialog.browser.DialogPhotoBrowser;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.MetadataUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.util.VideoUtils;
import com.valdelix.view.actionsheet.ActionSheet;
import com.valdelix.view.actionsheet.ActionSheetInput;
import com.valdelix.view.actionsheet.callback.OnInputActionListener;
import com.valdelix.view.popup.PopupView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class FileHelper {

    public static void openFile(Activity activity, File file) {
        try {
            // Allow file:// URIs to be passed to other apps
            try {
                // Called reflectively, so if the method cannot be found or invoked only a stack
                // trace is printed and the intent is still sent.
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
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
            popupView.setDone(activity.getString(R.string.cannot_open_file), activity.getString(R.string.ok));
        }
    }

    /**
     * Routes by MIME prefix: image to DialogPhotoBrowser, video and audio to DialogMediaPlayer,
     * anything else to the external-app overload. Each dialog is shown under its fixed tag only
     * when DialogUtils.enableShowDialogFragment returns true for that tag.
     */
    public static void openFile(Activity activity, FragmentManager fragmentManager, File file) {
        String mimeType = FileUtils.getFileMimeType(file);
        if (mimeType.startsWith("image")) {
            String TAG = "DialogPhotoBrowser";
            if (DialogUtils.enableShowDialogFragment(fragmentManager, TAG)) {
                DialogFragment dialogTerms = new DialogPhotoBrowser(file, true);
                dialogTerms.show(fragmentManager, TAG);
            }
        } else if (mimeType.startsWith("video") || mimeType.startsWith("audio")) {
            String TAG = "DialogMediaPlayer";
            if (DialogUtils.enableShowDialogFragment(fragmentManager, TAG)) {
                DialogFragment dialogTerms = new DialogMediaPlayer(file.getPath());
                dialogTerms.show(fragmentManager, TAG);
            }
        } else {
            openFile(activity, file);
        }
    }

    /**
     * Builds an open-with sheet of five entries whose titles come from R.array.open_file_with in
     * order, pairing indexes 0 to 4 with text, image, audio, video and APK types; each entry sends
     * the file with that type regardless of its actual one.
     */
    public static void openFileWith(Activity activity, File file) {
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.open_with));
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R.array.open_file_with)[0], file, "text/*");
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R.array.open_file_with)[1], file, "image/*");
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R.array.open_file_with)[2], file, "audio/*");
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R.array.open_file_with)[3], file, "video/*");
        addActionOpenFileWith(activity, actionSheet, activity.getResources().getStringArray(R.array.open_file_with)[4], file, "application/vnd.android.package-archive");
        actionSheet.show();
    }

    private static void addActionOpenFileWith(final Activity activity, final ActionSheet actionSheet, String title, final File file, final String mimeType) {
        actionSheet.addAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + file.getPath()), mimeType);
                try {
                    activity.startActivityForResult(intent, 2);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(activity.getString(R.string.cannot_open_file), activity.getString(R.string.ok));
                }
            }
        });
    }

    /**
     * Returns true when the folder already exists or mkdirs created it along with any missing
     * parents; false only when mkdirs fails.
     */
    public static boolean createFolder(File folder) {
        if (folder.exists()) {
            return true;
        } else {
            return folder.mkdirs();
        }
    }

    /**
     * Same as the File overload but resolves folderPath under the external storage root, e.g.
     * "Pictures/Shots" becomes the root followed by /Pictures/Shots.
     */
    public static boolean createFolder(String folderPath) {
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + folderPath);
        if (folder.exists()) {
            return true;
        } else {
            return folder.mkdirs();
        }
    }

    /**
     * Asks for a folder name inside currentFile, defaulting to "New Folder"; with auto-dismiss
     * off, the sheet stays open when the name is taken so the user can edit it, and closes before
     * mkdir runs otherwise.
     */
    public static void createFolder(final Activity activity, final File currentFile, final OnFileActionListener onFileActionListener) {
        final ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
        actionSheetInput.setHint(activity.getString(R.string.folder_name));
        actionSheetInput.setDefaultText("New Folder");
        actionSheetInput.setSelectAllOnFocus();
        actionSheetInput.setCheckNull(true);
        actionSheetInput.disableAutoDismiss();
        actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
            @Override
            public void onOk(String str) {
                File folder = new File(currentFile.getPath() + "/" + str);
                if (folder.exists()) {
                    ToastHelper.toastLong(activity, activity.getString(R.string.folder_already_exist));
                } else {
                    actionSheetInput.dismiss();
                    try {
                        // mkdir, not mkdirs: a name containing a slash fails unless the middle
                        // folders exist, and the user then sees the cannot-write message; the
                        // listener gets the folder only on success.
                        if (folder.mkdir()) {
                            onFileActionListener.onAction(folder);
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

    /**
     * Names a file from the current time in the format FileController supplies, plus ext, and
     * returns only a File object without writing anything. On a clash, e.g. N.jpg taken, the next
     * candidates are N (0).jpg, N (1).jpg and so on.
     */
    public static File createFile(Context context, String parent, String ext) {
        String fileName = DateFormat.format(FileController.getFileNameFormat(context), System.currentTimeMillis()).toString() + "." + ext;
        File file = new File(parent, fileName);
        if (file.exists()) {
            return createFile(parent, fileName, 0);
        } else {
            return file;
        }
    }

    /**
     * Recurses with index + 1 until a free name appears, always inserting before the last dot of
     * the original name, so suffixes never stack like "(0) (1)". If the name had no dot,
     * substring(0, -1) throws and the fallback prefixes the current milliseconds.
     */
    private static File createFile(String parent, String fileName, int index) {
        try {
            int dot = fileName.lastIndexOf('.');
            String base = fileName.substring(0, dot) + " (" + index + ")" + fileName.substring(dot);
            File file = new File(parent, base);
            if (file.exists()) {
                return createFile(parent, fileName, index + 1);
            } else {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new File(parent, System.currentTimeMillis() + "_" + fileName);
        }
    }

    /**
     * Mirror of createFile that returns only the chosen name, leaving the caller to join it with
     * parent.
     */
    public static String createFileName(Context context, String parent, String ext) {
        String fileName = DateFormat.format(FileController.getFileNameFormat(context), System.currentTimeMillis()).toString() + "." + ext;
        File file = new File(parent, fileName);
        if (file.exists()) {
            return createFileName(parent, fileName, 0);
        } else {
            return fileName;
        }
    }

    private static String createFileName(String parent, String fileName, int index) {
        try {
            int dot = fileName.lastIndexOf('.');
            String base = fileName.substring(0, dot) + " (" + index + ")" + fileName.substring(dot);
            File file = new File(parent, base);
            if (file.exists()) {
                return createFileName(parent, fileName, index + 1);
            } else {
                return base;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis() + "_" + fileName;
        }
    }

    /**
     * Copies a file in 8 KB chunks, or a folder recursively into kopiFile; any exception on the
     * way gives false.
     */
    public static boolean copyFile(File srcFile, File kopiFile) {
        try {
            if (srcFile.isFile()) {
                // closed on every path, a read or write error included
                try (FileInputStream fis = new FileInputStream(srcFile);
                     FileOutputStream fos = new FileOutputStream(kopiFile);
                     BufferedInputStream bufferedInputStream = new BufferedInputStream(fis);
                     BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fos)) {
                    byte[] buffer = new byte[8192];

                    int len = bufferedInputStream.read(buffer);

                    // read returns -1 at end of stream; only the len bytes actually read are
                    // written from a partly filled buffer.
                    while (len != -1) {
                        bufferedOutputStream.write(buffer, 0, len);
                        len = bufferedInputStream.read(buffer);
                    }
                }
            }

            if (srcFile.isDirectory()) {
                File[] newFiles = srcFile.listFiles();
                // a folder is copied only when it and everything in it are
                if (!kopiFile.mkdir() && !kopiFile.isDirectory()) return false;
                // mkdir failing is tolerated when kopiFile already is a folder, so copying onto an
                // existing folder merges into it; the first child that fails stops the loop and
                // leaves children already copied in place.
                for (int counter = 0; counter < newFiles.length; counter++) {
                    if (!copyFile(newFiles[counter].getAbsoluteFile(), new File(kopiFile.getAbsoluteFile() + File.separator + newFiles[counter].getName()))) return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes depth-first because File.delete removes only empty folders; each delete result is
     * ignored, so parts may remain without notice.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * Returns true for a file that does not exist, so "already gone" counts as success; otherwise
     * the result of delete is passed back.
     */
    public static boolean deleteFileSingle(File file) {
        if (file.exists()) {
            return file.delete();
        } else {
            return true;
        }
    }

    /**
     * Asks the media scanner by broadcast to index one new file; errors are only printed.
     */
    public static void scanAddedFile(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the given path; when the scanner calls back with a non-null URI, that row is deleted
     * through the content resolver, and errors in either step are only printed.
     */
    public static void scanDeletedFile(final Context context, File file) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            if (uri != null) {
                                try {
                                    context.getContentResolver().delete(uri, null, null);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message depends on kind: images get dimensions from header-only decoding, videos from
     * VideoUtils, audio adds a bit rate, other files and folders use shorter formats. Folders
     * first show the calculating text for size and contents, then a background thread totals them
     * and posts the update to the UI thread.
     */
    public static void showFileInfo(final Activity activity, final File file) {
        final ActionSheet actionSheet = new ActionSheet(activity);
        actionSheet.setTitle(activity.getString(R.string.info));
        if (file.isFile()) {
            if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file)) &&
                    FileUtils.getFileMimeType(file).startsWith("image")) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so
                // decodeFile returns no bitmap and its result is ignored.
                opts.inJustDecodeBounds = true;
                opts.inInputShareable = true;
                opts.inPurgeable = true;
                BitmapFactory.decodeFile(file.getPath(), opts);
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s_photo_video),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        "" + opts.outWidth,
                        "" + opts.outHeight,
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            } else if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file)) &&
                    FileUtils.getFileMimeType(file).startsWith("video")) {
                Size videoSize = VideoUtils.getVideoSize(activity, file);
                actionSheet.setMessage(String.format(activity.getString(R.string.file_info_s_photo_video),
                        file.getName(),
                        FileUtils.getFileMimeType(file),
                        FileSizeUtils.getFileSizeString(file),
                        "" + videoSize.getWidth(),
                        "" + videoSize.getHeight(),
                        file.getParent(),
                        FileUtils.getFileTime(activity, file)));
            } else if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file)) &&
                    FileUtils.getFileMimeType(file).startsWith("audio")) {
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
        } else {
            actionSheet.setMessage(String.format(activity.getString(R.string.folder_info_s),
                    file.getName(),
                    activity.getString(R.string.calculating),
                    activity.getString(R.string.calculating),
                    file.getParent(),
                    FileUtils.getFileTime(activity, file)));

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // arr[2] is formatted as the folder's size and arr[0], arr[1] fill the
                    // s_folders_files string, matching the placeholders shown first.
                    final long arr[] = FileUtils.getFolderInfo(file);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Goes through runOnUiThread because the sheet's views may only be
                            // changed on the main thread, not on the counting thread.
                            actionSheet.updateMessage(
                                    String.format(activity.getString(R.string.folder_info_s),
                                            file.getName(),
                                            FileSizeUtils.getFileSizeString(arr[2]),
                                            String.format(activity.getString(R.string.s_folders_files),
                                                    arr[0] + "", arr[1] + ""),
                                            file.getParent(),
                                            FileUtils.getFileTime(activity, file)));
                        }
                    });
                }
            };
            new Thread(runnable).start();
        }

        // The default cancel action is replaced by a close action on this read-only sheet.
        actionSheet.hideActionCancel();
        actionSheet.addActionClose();
        actionSheet.show();
    }

    /**
     * Offers the current name for editing; input is trimmed, an unchanged name just closes the
     * sheet, a taken name toasts and keeps it open, and a successful renameTo closes it and passes
     * the new File to the listener.
     */
    public static void renameFile(Activity activity, final File file, final OnFileActionListener onFileActionListener) {
        final ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
        actionSheetInput.setHint(activity.getString(file.isFile() ?
                R.string.file_name : R.string.folder_name));
        actionSheetInput.setDefaultText(file.getName());
        actionSheetInput.setSelectAllOnFocus();
        actionSheetInput.disableAutoDismiss();
        actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
            @Override
            public void onOk(String str) {
                str = str.trim();
                if (str.equals(file.getName())) {
                    actionSheetInput.dismiss();
                } else {
                    final File newFile = new File(file.getParent() + File.separator + str);
                    if (newFile.exists()) {
                        ToastHelper.toastLong(activity, file.isFile() ?
                                activity.getString(R.string.file_existed) :
                                activity.getString(R.string.folder_already_exist));
                    } else {
                        boolean success = file.renameTo(newFile);
                        if (success) {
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
        // Highlights only the base name, e.g. "photo" of "photo.jpg", so typing replaces it but
        // keeps the extension.
        actionSheetInput.getEditText().setSelection(0, FileUtils.getBaseName(file.getName()).length());
    }
}
