/*
 * Lets the user pick a media folder. A background thread queries the content resolver at the given
 * URI, newest first, and groups each file by its parent directory name while counting files per
 * folder and in total. It then switches to the UI thread, puts an "all files" entry at the top,
 * shows the list and scrolls to the current folder. The columns array is read by position: index 0
 * is the id, 1 the file path, and 2 is tested in the query's where clause. listData, the counts
 * and the first file are written on the worker thread and read only in the posted UI runnable.
 */
package com.valdelix.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.picker.MediaFolderAdapter;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.picker.OnMediaFolderPickerListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.ToastHelper;
import com.valdelix.model.picker.MediaFolderInfo;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.view.LoadingView;

import java.io.File;
import java.util.ArrayList;

public class DialogMediaFolderPicker extends DialogFragment implements OnItemClickListener {

    private RecyclerView rv;
    private LoadingView loadingView;
    private Dialog dialog;
    private Activity activity;
    private final Uri uri;
    private final String[] columns;
    private final String currentFolderKey;
    private final String titleAllFiles;
    private final OnMediaFolderPickerListener onMediaFolderPickerListener;
    /**
     * Both roots are used twice: to skip files for filters 2 and 3, and to show a root folder by
     * its full path instead of its bare name.
     */
    private final String phonePathRoot = FileUtils.getRootDirectory();
    private final String SDCardPathRoot = FileUtils.getSDCardRootDirectory();
    /**
     * Holds one entry per distinct parent folder name; counts grow in place through
     * isFolderNameExisted.
     */
    private ArrayList<MediaFolderInfo> listData;
    /**
     * Totals for the "all files" entry; because rows come newest first, the first kept file is the
     * newest one.
     */
    private int allPhotosCount = 0;
    private File allPhotosFirstFile;
    private String allPhotosFirstFileId;
    /**
     * Any value other than 2 or 3 keeps every file.
     */
    private int filter = 1;

    public DialogMediaFolderPicker() {
        // Every value is null here, so onCreate sees no listener and closes the dialog at once.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onMediaFolderPickerListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored so the worker thread and its posted runnable can reach the content resolver and
        // run on the UI thread.
        activity = requireActivity();

        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // A transparent window lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_media_folder_picker);
        dialog.show();

        // initUI must run first, because initTheme and initData use rv and loadingView.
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
        // The cast needs rv's background to be a LayerDrawable; SRC_IN tints layer 0 with the app
        // background colour and keeps that layer's alpha shape.
        LayerDrawable viewBgLayers = (LayerDrawable) rv.getBackground();
        Drawable viewBg = viewBgLayers.getDrawable(0);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(AppController.getAppBackgroundColor(activity), PorterDuff.Mode.SRC_IN);
        viewBg.setColorFilter(filter);
    }

    private void initData() {
        // The loading overlay stays visible until the worker posts its result back.
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();

        listData = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows with an empty value in the third column are left out, and DATE_ADDED DESC
                // sorts them newest first.
                Cursor query = activity.getContentResolver().query(uri, columns, columns[2] + " != ''", null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                if (query != null) {
                    while (query.moveToNext()) {
                        String filePath = query.getString(query.getColumnIndex(columns[1]));

                        File file = new File(filePath);
                        // filter 2 skips SD card files, filter 3 skips device storage files
                        if ((filter == 2 && !StringUtils.isStringNull(SDCardPathRoot) && filePath.contains(SDCardPathRoot))
                                || (filter == 3 && filePath.contains(phonePathRoot))) {
                            continue;
                        }

                        String id = query.getString(query.getColumnIndex(columns[0]));

                        // The first row that passes the filter becomes the cover of the "all
                        // files" entry.
                        if (allPhotosFirstFile == null) {
                            allPhotosFirstFile = file;
                            allPhotosFirstFileId = id;
                        }
                        allPhotosCount++;

                        File parentFile = file.getParentFile();
                        // Takes the last path segment of the parent. For example,
                        // /storage/emulated/0/DCIM/Camera/a.jpg gives a parent of
                        // /storage/emulated/0/DCIM/Camera, and removing
                        // "/storage/emulated/0/DCIM/" leaves "Camera". Folders with the same name
                        // in different places merge into one entry.
                        String parentFileName = parentFile.getPath().replace(parentFile.getParent() + File.separator, "");

                        // A folder seen before only gets its count raised. A new folder starts at
                        // 1, with this file, its newest, as its cover.
                        if (!isFolderNameExisted(parentFileName)) {
                            listData.add(new MediaFolderInfo(
                                    parentFileName,
                                    parentFile.getPath().equals(phonePathRoot) || parentFile.getPath().equals(SDCardPathRoot) ? parentFile.getPath() : parentFileName,
                                    file,
                                    id,
                                    1,
                                    FileUtils.getFileTime(activity, file),
                                    currentFolderKey.equals(parentFileName)));
                        }
                    }
                    query.close();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null context means the fragment was detached during the query, so the
                        // views are left alone.
                        if (getContext() != null) {
                            dialog.findViewById(R.id.loading).setVisibility(View.GONE);
                            loadingView.stop();

                            // A non-empty list means at least one file was counted, so
                            // allPhotosFirstFile is set here.
                            if (listData.size() > 0) {
                                // It is inserted at index 0 after the loop, so adapter positions
                                // and listData indexes match, with the folder entries moved down
                                // by one.
                                listData.add(0, new MediaFolderInfo(
                                        "ALL_FILES_FOLDER_NAME_KEY",
                                        titleAllFiles,
                                        allPhotosFirstFile,
                                        allPhotosFirstFileId,
                                        allPhotosCount,
                                        FileUtils.getFileTime(activity, allPhotosFirstFile),
                                        currentFolderKey.equals("ALL_FILES_FOLDER_NAME_KEY")));

                                MediaFolderAdapter adapter = new MediaFolderAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size));
                                adapter.setOnItemClickListener(DialogMediaFolderPicker.this);
                                rv.setLayoutManager(new LinearLayoutManager(activity));
                                rv.setAdapter(adapter);

                                // The "all files" entry is already at the top, so the scan runs
                                // only for a named folder and stops at the first key that matches.
                                if (!currentFolderKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                                    for (int i = 0; i < listData.size(); i++) {
                                        MediaFolderInfo item = listData.get(i);

                                        if (item.getFolderNameKey().equals(currentFolderKey)) {
                                            rv.getLayoutManager().scrollToPosition(i);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // No file passed the query and the filter, so the dialog closes
                                // and a toast says there are no items.
                                dismiss();
                                ToastHelper.toastShort(activity, getString(R.string.there_are_no_items));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        // A tap on the outer layout closes the dialog without picking anything.
        dialog.findViewById(R.id.layout_parent).setOnClickListener(v -> dismiss());
    }

    /**
     * Check xem tên thư mục có tồn tại chưa, và tăng số lượng siêu dữ liệu cho thư mục
     */
    private boolean isFolderNameExisted(String folderName) {
        // A linear scan, so grouping costs one pass over the current folders for each row.
        for (int i = 0; i < listData.size(); i++) {
            MediaFolderInfo item = listData.get(i);
            if (folderName.equals(item.getFolderNameKey())) {
                item.setItemCount(item.getItemCount() + 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes listData directly, and 0 is the "all files" entry.
        MediaFolderInfo info = listData.get(position);
        // Tapping the folder that is already selected does nothing and leaves the dialog open.
        if (!info.isSelected()) {
            onMediaFolderPickerListener.onSelected(info);
            dismiss();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
