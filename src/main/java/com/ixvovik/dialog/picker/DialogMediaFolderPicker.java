/*
 * Shows a dialog that lists the folders holding items from a content URI, each folder with its
 * item count, plus a leading "all files" entry. onCreateDialog shows the dialog and then runs
 * initUI, initTheme, initData and initListener in that order. initData queries on a worker thread
 * and groups rows into listData by the last segment of each parent folder, using
 * isFolderNameExisted to count repeats. It then binds the adapter on the UI thread. Tapping a
 * folder that is not already selected reports it to the listener and dismisses the dialog.
 */
package com.ixvovik.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.adapter.picker.MediaFolderAdapter;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.picker.OnMediaFolderPickerListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.model.picker.MediaFolderInfo;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class DialogMediaFolderPicker extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private ArrayList<MediaFolderInfo> listData;
    private LoadingView loadingView;
    private RecyclerView rv;

    /**
     * With the default filter of 1 neither skip rule in initData applies. allPhotosCount counts
     * every row that passes the filter, across all folders.
     */
    private int filter = 1, allPhotosCount = 0;

    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
    private final Uri uri;
    private final String[] columns;

    private final OnMediaFolderPickerListener onMediaFolderPickerListener;

    private final String currentFolderKey;
    private final String titleAllFiles;
    /**
     * The query sorts by DATE_ADDED descending, so this holds the newest kept file, which becomes
     * the file of the all-files entry.
     */
    private File allPhotosFirstFile;
    private String allPhotosFirstFileId;

    /**
     * A fragment built through this constructor has a null listener, which onCreate checks for.
     */
    public DialogMediaFolderPicker() {
        this(null, null, null, null, null);
    }

    public DialogMediaFolderPicker(Uri uri, String[] columns, String currentFolderKey, String titleAllFiles, OnMediaFolderPickerListener onMediaFolderPickerListener) {
        this.uri = uri;
        this.columns = columns;
        this.currentFolderKey = currentFolderKey;
        this.titleAllFiles = titleAllFiles;
        this.onMediaFolderPickerListener = onMediaFolderPickerListener;
    }

    public DialogMediaFolderPicker(int filter, Uri uri, String[] columns, String currentFolderKey, String titleAllFiles, OnMediaFolderPickerListener onMediaFolderPickerListener) {
        this.filter = filter;
        this.uri = uri;
        this.columns = columns;
        this.currentFolderKey = currentFolderKey;
        this.titleAllFiles = titleAllFiles;
        this.onMediaFolderPickerListener = onMediaFolderPickerListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener marks an instance that has no way to report a choice, so it goes to
        // DialogUtils.dismissRecreated.
        if (onMediaFolderPickerListener == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_media_folder_picker);
        dialog.show();
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);
        loadingView = dialog.findViewById(R.id.loading_view);
        loadingView.setStrokeColor(ColorUtils.getColor(activity, R.color.text_dark));
    }

    private void initTheme() {
        // The cast requires the layout to give rv a LayerDrawable background. SRC_IN tints layer 0
        // with the app background colour while keeping that layer's shape.
        LayerDrawable shape = (LayerDrawable) rv.getBackground();
        shape.getDrawable(0).setColorFilter(new PorterDuffColorFilter(AppController.getAppBackgroundColor(activity), PorterDuff.Mode.SRC_IN));
    }

    private void initData() {
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
        listData = new ArrayList<>();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs off the main thread. Rows whose columns[2] value is empty are
                // excluded, and columns[0] and columns[1] are read below as the id and the path.
                Cursor cursor = activity.getContentResolver().query(uri, columns, columns[2] + " != ''", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(columns[1]));
                        File fileTemp = new File(path);
                        // filter 2 skips files on the SD card, filter 3 skips files on phone storage
                        if ((filter == 2 && !StringUtils.isStringNull(SDCardPathRoot) && path.contains(SDCardPathRoot)) || (filter == 3 && path.contains(phonePathRoot))) {
                            continue;
                        }
                        String id = cursor.getString(cursor.getColumnIndex(columns[0]));
                        if (allPhotosFirstFile == null) {
                            allPhotosFirstFile = fileTemp;
                            allPhotosFirstFileId = id;
                        }
                        // The total is counted before the folder lookup, so it includes rows from
                        // every folder and becomes the all-files count.
                        allPhotosCount++;
                        File parentFileTemp = fileTemp.getParentFile();
                        // the folder key is the last segment of the parent path
                        String folderNameKey = parentFileTemp.getPath().replace(parentFileTemp.getParent() + File.separator, "");
                        if (!isFolderNameExisted(folderNameKey)) {
                            // A new folder starts with a count of 1. Its display name is the full
                            // path only when the parent is the phone or SD card root. It is marked
                            // selected when its key equals currentFolderKey.
                            listData.add(new MediaFolderInfo(folderNameKey, (parentFileTemp.getPath().equals(phonePathRoot) || parentFileTemp.getPath().equals(SDCardPathRoot)) ? parentFileTemp.getPath() : folderNameKey, fileTemp, id, 1, FileUtils.getFileTime(activity, fileTemp), currentFolderKey.equals(folderNameKey)));
                        }
                    }
                    cursor.close();
                }
                // listData is read and views are touched only after the worker loop has finished.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached while the query ran, no view is updated.
                        if (getContext() == null)
                            return;
                        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
                        loadingView.stop();
                        if (!listData.isEmpty()) {
                            // The all-files entry is added only when at least one folder was
                            // found. Inserting it at index 0 shifts every folder down by one, and
                            // adapter positions follow that order.
                            listData.add(0, new MediaFolderInfo("ALL_FILES_FOLDER_NAME_KEY", titleAllFiles, allPhotosFirstFile, allPhotosFirstFileId, allPhotosCount, FileUtils.getFileTime(activity, allPhotosFirstFile), currentFolderKey.equals("ALL_FILES_FOLDER_NAME_KEY")));
                            MediaFolderAdapter adapter = new MediaFolderAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size));
                            adapter.setOnItemClickListener(DialogMediaFolderPicker.this);
                            rv.setLayoutManager(new LinearLayoutManager(activity));
                            rv.setAdapter(adapter);
                            // The all-files entry already sits at position 0, so only other keys
                            // need a scroll to bring the current folder into view.
                            if (!currentFolderKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                                for (int i = 0; i < listData.size(); i++) {
                                    if (listData.get(i).folderNameKey.equals(currentFolderKey)) {
                                        Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(i);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // With no matching rows the dialog closes and a short toast explains
                            // why.
                            dismiss();
                            ToastHelper.toastShort(activity, getString(R.string.there_are_no_items));
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        // A tap on the outer layout closes the dialog without choosing anything.
        dialog.findViewById(R.id.layout_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * When it finds a match, this also increments that entry's itemCount, so it both checks and
     * counts. The scan is linear over listData for every cursor row.
     */
    private boolean isFolderNameExisted(String folderNameKey) {
        for (int i = 0; i < listData.size(); i++) {
            MediaFolderInfo mediaFolderInfo = listData.get(i);
            if (folderNameKey.equals(mediaFolderInfo.folderNameKey)) {
                mediaFolderInfo.itemCount(mediaFolderInfo.itemCount + 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes listData directly, including the all-files entry at 0.
        MediaFolderInfo folderInfo = listData.get(position);
        // Tapping the folder that is already selected does nothing and leaves the dialog open.
        if (!folderInfo.selected) {
            onMediaFolderPickerListener.onSelected(folderInfo);
            dismiss();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
