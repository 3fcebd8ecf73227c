/*
 * Shows a dialog that lists the device's images from MediaStore in a three-column grid and hands
 * the user's pick to an OnPhotoPickerListener. With min at 0 a tap returns one image at once;
 * otherwise taps build a numbered multi-selection that the header's right button confirms within
 * the min/max bounds. Images are queried on a background thread and filtered by folder and by
 * extension settings. Changing the sort order, the folder or the permission state reruns initData,
 * which also clears the selection. On API 34 and up, when only user-selected photo access is
 * granted, a banner offers to request full access or to open the app's settings page, and onResume
 * rechecks after the settings page is left.
 */
package com.ixvovik.dialog.picker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.media.MediaAdapter;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.picker.OnMediaFolderPickerListener;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.constant.FileConstants;
import com.ixvovik.dialog.media.DialogMediaSlider;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.MediaFolderInfo;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;
import com.ixvovik.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Acts as its own click listener for both the header and banner views (onClick) and the grid items
 * (onItemClick and onItemLongClick), so every user action is routed through the methods below.
 */
public class DialogPhotoPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Passed to requestPermissions in onClick, but onRequestPermissionsResult compares against the
     * literal 1, so the two values must stay equal.
     */
    private final int requestCode = 1;

    private Activity activity;
    private Dialog dialog;

    private View
            layoutTitle,
            layoutA14,
            layoutImport,
            layoutChangeSettings;
    private ImageView
            ivDropdown,
            ivLeft,
            ivRight,
            ivRight2,
            ivChangeSettings;
    private TextView
            tvTitle,
            tvEmpty,
            tvA14,
            tvImport,
            tvChangeSettings;
    private RecyclerView rv;
    private LoadingView loadingView;

    /**
     * Used as the ORDER BY clause of the MediaStore query. addActionSort also compares it by
     * string equality, so it must match one of the strings in sort()'s listSort exactly.
     */
    private String sort = MediaStore.Images.Media.DATE_ADDED + " DESC";
    /**
     * The sentinel value "ALL_FILES_FOLDER_NAME_KEY" turns off folder filtering. Any other value
     * is compared with the name of each image's parent directory during loading.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
    /**
     * The header title that updateUIAfterSelect restores when the selection becomes empty. It
     * changes when a format is set or a folder is picked.
     */
    private String mainTitle;
    private String fileFormat;
    private MediaAdapter adapter;
    /**
     * listData is replaced by a new list on every load. listDataSelected keeps the selection in
     * tap order, and each selected item's numOfSelected is its 1-based position in it.
     */
    private ArrayList<MediaInfo>
            listData,
            listDataSelected;
    private final OnPhotoPickerListener onPhotoPickerListener;
    /**
     * When min is 0 the dialog works in single-pick mode and returns the tapped image at once.
     * When max is 0 there is no upper limit on the selection.
     */
    private int
            min = 0,
            max = 0;
    /**
     * The three filter settings are read once by initUI and initListener and again on each load,
     * so they must be set before the dialog is shown. checkOnResume is set when the app settings
     * page is opened, so that onResume rechecks permissions once on return.
     */
    private boolean
            fileFormatNull = true,
            ignoreJPG = false,
            ignorePNG = false,
            checkOnResume = false;

    /**
     * Fragment recreation goes through this no-argument constructor, which leaves the listener
     * null; onCreate checks for that case.
     */
    public DialogPhotoPicker() {
        this(null);
    }

    public DialogPhotoPicker(OnPhotoPickerListener onPhotoPickerListener) {
        this.onPhotoPickerListener = onPhotoPickerListener;
    }

    /**
     * Read by initUI to decide whether the file-picker button is shown, so it should be called
     * before showing the dialog to affect that button.
     */
    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * The format is stored in lower case and compared with equals against
     * FileUtils.getFileExtension for each image. For example, "PNG" is kept as "png". Any call
     * here also hides the folder dropdown and the file-picker button.
     */
    public void setFileFormat(String format) {
        fileFormat = format.toLowerCase(Locale.ROOT);
        fileFormatNull = StringUtils.isStringNull(format);
    }

    public void setIgnoreJPG() {
        ignoreJPG = true;
    }

    public void setIgnorePNG() {
        ignorePNG = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated without a listener has nowhere to deliver results, so it is passed to
        // DialogUtils.dismissRecreated.
        if (onPhotoPickerListener == null) DialogUtils.dismissRecreated(this);
    }

    /**
     * The dialog is shown before the views are wired. initUI must run first, because initTheme,
     * initData and initListener all use the view fields it looks up.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        mainTitle = getString(R.string.all_photos);

        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_photo_video_picker);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's up event stops the dialog's default handling, so back()
                // decides between clearing the selection and dismissing.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        AdmobAd.loadAdmobNative(
                activity,
                dialog.findViewById(R.id.layout_ad),
                getString(R.string.ad_id_native),
                false,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal)
        );

        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        layoutTitle = dialog.findViewById(R.id.layout_title);
        layoutA14 = dialog.findViewById(R.id.layout_a14);
        layoutImport = dialog.findViewById(R.id.layout_import);
        layoutChangeSettings = dialog.findViewById(R.id.layout_change_settings);
        ivDropdown = dialog.findViewById(R.id.iv_dropdown);
        ivLeft = dialog.findViewById(R.id.iv_left);
        ivRight = dialog.findViewById(R.id.iv_right);
        ivRight2 = dialog.findViewById(R.id.iv_right_2);
        ivChangeSettings = dialog.findViewById(R.id.iv_change_settings);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvEmpty = dialog.findViewById(R.id.tv_empty);
        tvA14 = dialog.findViewById(R.id.tv_a14);
        tvImport = dialog.findViewById(R.id.tv_import);
        tvChangeSettings = dialog.findViewById(R.id.tv_change_settings);
        rv = dialog.findViewById(R.id.rv);
        loadingView = dialog.findViewById(R.id.loading_view);

        // The header's right button has two roles: it opens the sort menu while nothing is
        // selected, and it confirms the selection otherwise. updateUIAfterSelect swaps its icon to
        // match.
        HeaderViewHelper.setup(
                activity,
                dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);

                        back();
                    }
                },
                R.drawable.ic_sort_longer, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);

                        if (listDataSelected.isEmpty()) {
                            sort();
                        } else {
                            // Selection bounds check. For example, with min 2 and max 5, three
                            // items succeed, one item shows the at-least message and six items
                            // show the at-most message. With max 0, any count of at least min
                            // succeeds.
                            if ((listDataSelected.size() >= min && max == 0) || (listDataSelected.size() >= min && listDataSelected.size() <= max)) {
                                onPhotoPickerListener.onSuccessful(listDataSelected);
                                dismiss();
                            } else if (listDataSelected.size() < min) {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_least_s_items), min + ""));
                            } else {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_most_s_items), max + ""));
                            }
                        }
                    }
                },
                mainTitle
        );
        // Caps the title width at the screen width minus six normal spacings minus 120dp. For
        // example, on a 1080px screen with a 48px spacing at 3x density, the cap is 1080 - 288 -
        // 360 = 432px.
        tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity) - (getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 6) - DPIUtils.dpToPx(activity, 120));

        // With a format set, the title becomes the "all" string followed by the lower-case format,
        // and this becomes the title restored after deselecting.
        if (!fileFormatNull) {
            mainTitle = getText(R.string.all) + " " + fileFormat;
            tvTitle.setText(mainTitle);
        }

        // The file-picker button appears only in unfiltered single-pick mode, because its result
        // is returned directly without passing the min/max or extension checks.
        ivRight2.setVisibility(min == 0 && fileFormatNull && !ignoreJPG && !ignorePNG ? View.VISIBLE : View.GONE);

        tvEmpty.setText(getString(fileFormatNull && !ignoreJPG && !ignorePNG ? R.string.there_are_no_items : R.string.no_data_suitable));

        if (!fileFormatNull || ignoreJPG || ignorePNG) {
            ivDropdown.setVisibility(View.GONE);
        }

        // The banner is shown only when user-selected media access is granted and full image
        // access is not. This is the partial-access state that the import and settings actions try
        // to widen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            layoutA14.setVisibility(View.VISIBLE);
            tvA14.setText(String.format(getString(R.string.you_gave_s_access_to_selected_photos_only), AppUtils.getAppName(activity)));
            tvImport.setText(getString(R.string.import_photos));
        }
    }


    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFill(activity, layoutA14);
        ThemeHelper.setBackgroundFillColor(activity, layoutImport);
        ThemeHelper.setBackgroundFill(activity, layoutChangeSettings);
        ThemeHelper.setImageViewBlack(activity, ivDropdown);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewSecondary(activity, dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setImageViewBlack(activity, ivChangeSettings);
        ThemeHelper.setTextViewSecondary(activity, tvEmpty);
        ThemeHelper.setTextViewSecondary(activity, tvA14);
        ThemeHelper.setTextViewBlack(activity, tvChangeSettings);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Each call resets the selection and detaches the adapter before the background query starts.
     * This means a reload always discards the current selection, so callers that change the sort
     * order, the folder or the permissions follow it with a UI refresh where needed.
     */
    private void initData() {
        showProcessing();

        listData = new ArrayList<>();
        // this load's own list: a load started again meanwhile fills and shows another one
        final ArrayList<MediaInfo> listData = this.listData;
        listDataSelected = new ArrayList<>();
        rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = {
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.TITLE
                };

                // Rows with an empty TITLE are excluded by the selection clause. The order comes
                // from the sort field as it was when the thread ran.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, projection[2] + " != ''", null, sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // The file path is read from the DATA column; the _ID column is only read
                        // for rows that pass the folder filter.
                        String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(path);

                        boolean addFile = false;
                        if (currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            addFile = true;
                        } else {
                            // Takes the parent directory's name by removing the grandparent path
                            // and a separator from the parent path. For example,
                            // /storage/emulated/0/DCIM/Camera/a.jpg gives "Camera".
                            String folderName = file.getParentFile().getPath().replace(file.getParentFile().getParent() + File.separator, "");
                            if (currentFolderNameKey.equals(folderName)) {
                                addFile = true;
                            }
                        }

                        if (addFile) {
                            String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                            // Extension filtering: with no filters, every row is kept. A set
                            // format takes precedence and keeps only that extension, ignoring the
                            // two flags. Otherwise, both flags drop jpg, jpeg and png; ignoreJPG
                            // alone drops jpg and jpeg; and the last branch covers ignorePNG
                            // alone, which drops png.
                            if (fileFormatNull && !ignoreJPG && !ignorePNG) {
                                listData.add(new MediaInfo(file, id, false, 0));
                            } else {
                                if (!fileFormatNull) {
                                    if (FileUtils.getFileExtension(file).equals(fileFormat)) {
                                        listData.add(new MediaInfo(file, id, false, 0));
                                    }
                                } else {
                                    if (ignoreJPG && ignorePNG) {
                                        if (!FileUtils.getFileExtension(file).equals("jpg") && !FileUtils.getFileExtension(file).equals("jpeg") && !FileUtils.getFileExtension(file).equals("png")) {
                                            listData.add(new MediaInfo(file, id, false, 0));
                                        }
                                    } else if (ignoreJPG) {
                                        if (!FileUtils.getFileExtension(file).equals("jpg") && !FileUtils.getFileExtension(file).equals("jpeg")) {
                                            listData.add(new MediaInfo(file, id, false, 0));
                                        }
                                    } else {
                                        if (!FileUtils.getFileExtension(file).equals("png")) {
                                            listData.add(new MediaInfo(file, id, false, 0));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips all UI work once the fragment is no longer attached to a context.
                        if (getContext() != null && listData == DialogPhotoPicker.this.listData) {
                            hideProcessing();

                            // Splits the screen width into three columns after subtracting four
                            // spacings. For example, (1080 - 4 * 48) / 3 = 296px per item.
                            int itemSize = (ScreenUtils.getScreenWidth(activity) - (getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 4)) / 3;

                            adapter = new MediaAdapter(
                                    activity,
                                    listData,
                                    itemSize,
                                    getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                                    true
                            );
                            adapter.setOnItemClickListener(DialogPhotoPicker.this);

                            // Three columns, and 1 is the StaggeredGridLayoutManager.VERTICAL
                            // orientation.
                            rv.setLayoutManager(new StaggeredGridLayoutManager(3, 1));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The folder picker is reachable only without filters, matching the dropdown that initUI
     * hides. The other three views always get the listener.
     */
    private void initListener() {
        if (fileFormatNull && !ignoreJPG && !ignorePNG) {
            layoutTitle.setOnClickListener(DialogPhotoPicker.this);
        }
        ivRight2.setOnClickListener(DialogPhotoPicker.this);
        layoutImport.setOnClickListener(DialogPhotoPicker.this);
        layoutChangeSettings.setOnClickListener(DialogPhotoPicker.this);
    }

    /**
     * Shared by grid taps, the long-press select action and the media slider's callback. A missing
     * or zero-length file is rejected before either picking it or toggling it.
     */
    private void initItemClick(int position) {
        MediaInfo mediaInfo = listData.get(position);
        if (mediaInfo.file.exists() && mediaInfo.file.length() > 0) {
            if (min == 0) {
                onPhotoPickerListener.onSuccessful(listData.get(position));
                dismiss();
            } else {
                select(position);
            }
        } else {
            PopupViewHelper.showMessageErrorCannotUseThisFile(activity);
        }
    }

    /**
     * Toggles one item and keeps the selection numbers contiguous. For example, with A=1, B=2 and
     * C=3, deselecting B has removedNumber 2 < size 3, so C becomes 2. Deselecting C (3, not less
     * than 3) skips the scan. A new selection takes the list size after it is added, so it becomes
     * the next number.
     */
    private void select(int position) {
        MediaInfo mediaInfo = listData.get(position);
        if (mediaInfo.selected) {
            int removedNumber = mediaInfo.numOfSelected;
            int listDataSelectedSize = listDataSelected.size();

            listDataSelected.remove(mediaInfo);

            mediaInfo.selected(false);
            mediaInfo.numOfSelected(0);

            if (removedNumber < listDataSelectedSize) {
                for (int i = 0; i < listData.size(); i++) {
                    MediaInfo info = listData.get(i);
                    if (info.numOfSelected > removedNumber) {
                        info.numOfSelected(info.numOfSelected - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            listDataSelected.add(mediaInfo);

            mediaInfo.selected(true);
            mediaInfo.numOfSelected(listDataSelected.size());
        }

        adapter.notifyItemChanged(position);

        updateUIAfterSelect();
    }

    /**
     * While anything is selected, the title shows the count and is disabled. This keeps a folder
     * change, which would reload and clear the selection, from starting mid-selection.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.isEmpty()) {
            tvTitle.setText(mainTitle);
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            if (fileFormatNull && !ignoreJPG && !ignorePNG) {
                ivDropdown.setVisibility(View.VISIBLE);
            }
            layoutTitle.setEnabled(true);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size() + ""));
            ivRight.setImageResource(R.drawable.ic_circle_done_fill);
            if (fileFormatNull && !ignoreJPG && !ignorePNG) {
                ivDropdown.setVisibility(View.GONE);
            }
            layoutTitle.setEnabled(false);
        }
    }

    /**
     * The first back press with a selection only clears it and renumbers nothing; a second press
     * with an empty selection dismisses the dialog.
     */
    private void back() {
        if (listDataSelected.isEmpty()) {
            dismiss();
        } else {
            for (int index = 0; index < listData.size(); index++) {
                MediaInfo mediaInfo = listData.get(index);
                if (mediaInfo.selected) {
                    mediaInfo.selected(false);
                    mediaInfo.numOfSelected(0);
                    adapter.notifyItemChanged(index);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * The three arrays are parallel by index, so adding a sort option needs an entry in each. The
     * menu is offset by the header height.
     */
    private void sort() {
        int[] listIcon = {R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        int[] listTitle = {R.string.date, R.string.size, R.string.name};
        String[] listSort = {MediaStore.Images.Media.DATE_ADDED + " DESC", MediaStore.Images.Media.SIZE + " DESC", MediaStore.Images.Media.TITLE + " COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));
        for (int index = 0; index < listIcon.length; index++) {
            addActionSort(popupMenu, listIcon[index], listTitle[index], listSort[index]);
        }
        popupMenu.show();
    }

    /**
     * The flag passed is false for the order already in use. Choosing another option stores it and
     * reloads; this is reachable only while the selection is empty.
     */
    private void addActionSort(PopupMenu popupMenu, int icon, int title, String sort) {
        popupMenu
                .addAction(
                        icon,
                        getString(title),
                        !this.sort.equals(sort),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogPhotoPicker.this.sort = sort;
                                initData();
                            }
                        }
                );
    }

    /**
     * Disables the header controls and the title while a load runs, then passes each control to
     * AlphaHelper after its enabled state has changed.
     */
    private void showProcessing() {
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        ivRight2.setEnabled(false);
        layoutTitle.setEnabled(false);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * The empty placeholder depends on listData, which the load guard has just matched to the list
     * this load filled. The title is re-enabled even in filtered mode, where it has no click
     * listener.
     */
    private void hideProcessing() {
        dialog.findViewById(R.id.empty).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        ivRight2.setEnabled(true);
        layoutTitle.setEnabled(true);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        loadingView.stop();
    }

    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
        AlphaHelper.setAlpha(layoutTitle);
    }

    /**
     * The grid is reloaded whatever the outcome, since access may have changed.
     * updateUIAfterSelect then resets the header to match the selection that initData cleared.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // The limited-access banner is hidden only when every requested permission was granted (an interrupted request has no results)
            boolean hideA14 = grantResults.length > 0;
            for (int permission : grantResults) {
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    hideA14 = false;
                    break;
                }
            }
            if (hideA14) {
                layoutA14.setVisibility(View.GONE);
            }
            initData();
            updateUIAfterSelect();
        }
        super.onRequestPermissionsResult(1, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);

        if (view.getId() == R.id.layout_title) {
            // Each child dialog is created only when DialogUtils.enableShowDialogFragment allows
            // its tag, and the same tag is used to show it.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaFolderPicker")) {
                DialogMediaFolderPicker dialogMediaFolderPicker = new DialogMediaFolderPicker(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE},
                        currentFolderNameKey,
                        getString(R.string.all_photos),
                        new OnMediaFolderPickerListener() {
                            @Override
                            public void onSelected(MediaFolderInfo mediaFolderInfo) {
                                // Stores the picked folder's key and display title, then reloads
                                // with that folder filter.
                                currentFolderNameKey = mediaFolderInfo.folderNameKey;
                                mainTitle = mediaFolderInfo.folderNameStr;
                                tvTitle.setText(mainTitle);
                                initData();
                            }
                        }
                );
                dialogMediaFolderPicker.show(getChildFragmentManager(), "DialogMediaFolderPicker");
            }
        } else if (view.getId() == R.id.iv_right_2) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                DialogFilePicker dialogFilePicker = new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        // The file is wrapped in a MediaInfo that has only its file set, and it is
                        // passed to the single-item callback.
                        MediaInfo mediaInfo = new MediaInfo();
                        mediaInfo.file(file);
                        onPhotoPickerListener.onSuccessful(mediaInfo);
                        dismiss();
                    }
                });
                dialogFilePicker.setPickType(FileConstants.PICK_PHOTO);
                dialogFilePicker.show(getChildFragmentManager(), "DialogFilePicker");
            }
        } else if (view.getId() == R.id.layout_import) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Requests both media permissions with the field's request code; the result
                // arrives in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES}, requestCode);
            }
        } else if (view.getId() == R.id.layout_change_settings) {
            // The flag makes onResume recheck permissions once after the user returns from the
            // app's details settings page.
            checkOnResume = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        initItemClick(position);
    }

    /**
     * Long-press menu for one grid item. Its select action goes through initItemClick, so in
     * single-pick mode it returns the item instead of toggling it. The share action's flag is the
     * result of file.isFile().
     */
    @Override
    public void onItemLongClick(View view, int position) {
        MediaInfo mediaInfo = listData.get(position);
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(mediaInfo.file.getName());
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaSlider")) {
                    // The slider gets the current list and position, and its int callback is
                    // routed back through initItemClick like a grid tap.
                    DialogMediaSlider dialogMediaSlider = new DialogMediaSlider(listData, position, true, new OnIntActionListener() {
                        @Override
                        public void onAction(int position) {
                            initItemClick(position);
                        }
                    });
                    dialogMediaSlider.show(getChildFragmentManager(), "DialogMediaSlider");
                }
            }
        });
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open_with), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFileWith(activity, mediaInfo.file);
            }
        });
        popupMenu.addAction(R.drawable.ic_done, getString(mediaInfo.selected ? R.string.deselect : R.string.select), true, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initItemClick(position);
            }
        });
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.showFileInfo(activity, mediaInfo.file);
            }
        });
        popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), mediaInfo.file.isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.shareFile(activity, mediaInfo.file);
            }
        });
        popupMenu.show();
    }

    /**
     * Runs only on the first resume after opening settings. The banner is hidden and the grid is
     * reloaded only when both permissions are now granted; otherwise nothing changes.
     */
    @Override
    public void onResume() {
        if (checkOnResume) {
            checkOnResume = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                String[] permissions = {Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES};
                boolean hideA14 = true;
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        hideA14 = false;
                        break;
                    }
                }
                if (hideA14) {
                    layoutA14.setVisibility(View.GONE);
                    initData();
                    updateUIAfterSelect();
                }
            }
        }
        super.onResume();
    }
}
