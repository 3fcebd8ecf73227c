/*
 * Shows the device's videos from MediaStore in a two-column grid inside a dialog and passes the
 * picked video or videos to an OnVideoPickerListener. initData queries on a background thread and
 * filters rows by folder key, duration and extension flags. It then builds the adapter on the UI
 * thread, and sorting, folder choice and permission changes all run it again. With min at 0 a tap
 * returns one item at once; otherwise taps build a numbered selection that the header's right
 * button submits within min and max. The limit and filter setters are read from onCreateDialog
 * onward, so they must be called before the dialog is shown.
 */
package com.valdelix.dialog.picker;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valdelix.R;
import com.valdelix.adapter.picker.VideoAdapter;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.picker.OnMediaFolderPickerListener;
import com.valdelix.callback.picker.OnVideoPickerListener;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.picker.MediaFolderInfo;
import com.valdelix.model.picker.VideoInfo;
import com.valdelix.util.AppUtils;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.VideoUtils;
import com.valdelix.view.LoadingView;
import com.valdelix.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as the click listener for the title row, file-picker button and Android 14 banner
 * buttons, and as the adapter's item listener; every success path calls dismiss right after the
 * listener.
 */
public class DialogVideoPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Taken from getActivity in onCreateDialog; the loading thread also uses it for the content
     * resolver and runOnUiThread.
     */
    private Activity activity;
    private Dialog dialog;

    private final OnVideoPickerListener onVideoPickerListener;
    /**
     * ORDER BY clause handed straight to the MediaStore query, newest first by default;
     * addActionSort compares it by string equality to the menu entries.
     */
    private String sort = MediaStore.Video.Media.DATE_ADDED + " DESC";

    private View layoutTitle;
    private View layoutA14;
    private View layoutImport;
    private View layoutChangeSettings;

    private ImageView ivDropdown;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivRight2;
    private ImageView ivChangeSettings;

    private TextView tvTitle;
    private TextView tvEmpty;
    private TextView tvA14;
    private TextView tvImport;
    private TextView tvChangeSettings;

    private LoadingView loadingView;
    private RecyclerView rv;

    /**
     * Backs the adapter, and adapter positions index into it; every load replaces it with a fresh
     * list instead of clearing it.
     */
    private ArrayList<VideoInfo> listData;
    /**
     * Kept in tap order, so each selected item's numOfSelected equals its 1-based place here.
     */
    private ArrayList<VideoInfo> listDataSelected;
    private VideoAdapter adapter;

    /**
     * The sentinel value means no folder filter; any other value must equal the last path segment
     * of a video's parent folder.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
    /**
     * Header title while nothing is selected: all videos, or the chosen folder's display name.
     */
    private String mainTitle;

    /**
     * min 0 means a single tap picks and closes; max 0 means no upper bound, so min 2 with max 0
     * accepts any count from 2 up.
     */
    private int min = 0;
    private int max = 0;

    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * When onlyMP4 and ignoreMP4 are both set, the loading loop checks onlyMP4 first, so only mp4
     * and 3gp files are kept; either flag also hides the folder dropdown and the file-picker
     * button.
     */
    private boolean checkHasSound = false;
    private boolean onlyMP4 = false;
    private boolean ignoreMP4 = false;

    public void setCheckHasSound() {
        checkHasSound = true;
    }

    public void setOnlyMP4() {
        onlyMP4 = true;
    }

    public void setIgnoreMP4() {
        ignoreMP4 = true;
    }

    /**
     * Tags the Android 14 permission request so onRequestPermissionsResult reacts only to it.
     */
    private final int requestCode = 1;

    /**
     * Set just before opening the app's settings screen, so onResume rechecks permissions only
     * after a return from there.
     */
    private boolean checkOnResume = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        activity = getActivity();
        mainTitle = getString(R.string.all_videos);

        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_photo_video_picker);
        // Back is handled on key up only and always consumed, so with a selection the first press
        // clears it and only the next press closes the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        FrameLayout viewContainer = dialog.findViewById(R.id.layout_ad);
        getString(R.string.ads_id_native);
        getResources().getDimensionPixelSize(R.dimen.padding_normal);

        // initUI must run first because the theme, loading and listener steps all use the views it
        // looks up; showProcessing inside initData needs the header icons.
        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    /**
     * The listener is final and receives every result: single taps, the header's done button and
     * the file picker.
     */
    public DialogVideoPicker(OnVideoPickerListener onVideoPickerListener) {
        this.onVideoPickerListener = onVideoPickerListener;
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

        // The right header icon does double duty: with nothing selected it opens the sort menu,
        // otherwise it submits the selection.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationHelper.setAnimationClick(view);
                        back();
                    }
                }, R.drawable.ic_sort_longer, new View.OnClickListener() {
                    @SuppressLint("StringFormatMatches")
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        if (listDataSelected.isEmpty()) {
                            sort();
                        } else if ((listDataSelected.size() >= min && max == 0)
                                || (listDataSelected.size() >= min && listDataSelected.size() <= max)) {
                            onVideoPickerListener.onSuccessful(listDataSelected);
                            dismiss();
                        } else {
                            if (listDataSelected.size() < min) {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_least_s_items), min + ""));
                            } else {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_most_s_items), max + ""));
                            }
                        }
                    }
                }, mainTitle);

        // Worked case: a 1080px screen, 16px normal padding and 120dp at density 3 (360px) cap the
        // title at 1080 − 96 − 360 = 624px.
        tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity) - 6 * getResources().getDimensionPixelSize(R.dimen.padding_normal) - DPIUtils.dpToPx(activity, 120f));

        // The file picker's callback returns one file directly, without the min/max, sound or
        // extension checks applied to list items, so it is offered only in plain single-pick mode.
        ivRight2.setVisibility(min == 0 && !onlyMP4 && !ignoreMP4 ? View.VISIBLE : View.GONE);

        tvEmpty.setText(getString(!onlyMP4 && !ignoreMP4 ? R.string.there_are_no_items : R.string.no_data_suitable));

        if (onlyMP4 || ignoreMP4) {
            ivDropdown.setVisibility(View.GONE);
        }

        // On API 34 and up, this case is partial access: the user allowed selected videos only and
        // did not grant full READ_MEDIA_VIDEO, so the banner with import and settings actions is
        // shown.
        if (Build.VERSION.SDK_INT >= 34
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
            layoutA14.setVisibility(View.VISIBLE);
            tvA14.setText(String.format(getString(R.string.you_gave_s_access_to_selected_videos_only), AppUtils.getAppName(activity)));
            tvImport.setText(getString(R.string.import_videos));
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFill(activity, layoutA14);
        ThemeHelper.setBackgroundFillColorNoPadding(activity, layoutImport);
        ThemeHelper.setBackgroundFillNoPadding(activity, layoutChangeSettings);
        ThemeHelper.setImageViewBlack(activity, ivDropdown);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setImageViewBlack(activity, ivChangeSettings);
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        ThemeHelper.setTextViewGray(activity, tvA14);
        ThemeHelper.setTextViewBlack(activity, tvChangeSettings);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Each call discards the current list and selection, disables the header while loading, and
     * rebuilds the adapter when the query finishes.
     */
    private void initData() {

        showProcessing();

        listData = new ArrayList<>();
        // this load's own list: a load started again meanwhile fills and shows another one
        final ArrayList<VideoInfo> listData = this.listData;
        listDataSelected = new ArrayList<>();

        // Detaches the old adapter so the grid no longer shows the discarded list while the new
        // one loads.
        rv.setAdapter(null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The columns are read by position below: 0 id, 1 file path, 2 title, 3 duration.
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION};

                // The selection drops rows whose title is empty, and the user's sort clause orders
                // the rows before any filtering here.
                Cursor cursor = activity.getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[2] + " != ''",
                        null,
                        sort);

                // With a null cursor the list stays empty and hideProcessing shows the empty view.
                if (cursor != null) {

                    while (cursor.moveToNext()) {

                        String data = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(data);

                        if (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            // Takes the last segment of the parent path by removing the
                            // grandparent path and separator: for
                            // /storage/emulated/0/Movies/Trip/a.mp4 this gives Trip.
                            String folderName = file.getParentFile().getPath().replace(file.getParentFile().getParent() + File.separator, "");
                            if (!currentFolderNameKey.equals(folderName)) {
                                continue;
                            }
                        }

                        try {
                            String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                            // Long.parseLong throws NumberFormatException on a null or non-numeric
                            // duration, so such rows are skipped by the catch below; rows with a
                            // zero duration are skipped by the check that follows.
                            long duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(projection[3])));
                            if (duration > 0) {
                                if (onlyMP4 || ignoreMP4) {
                                    if (onlyMP4) {
                                        // onlyMP4 keeps both mp4 and 3gp extensions, while
                                        // ignoreMP4 drops only mp4.
                                        if (FileUtils.getFileExtension(file).equals("mp4") || FileUtils.getFileExtension(file).equals("3gp")) {
                                            listData.add(new VideoInfo(file, id, duration, false, 0));
                                        }
                                    } else {
                                        if (!FileUtils.getFileExtension(file).equals("mp4")) {
                                            listData.add(new VideoInfo(file, id, duration, false, 0));
                                        }
                                    }
                                } else {
                                    listData.add(new VideoInfo(file, id, duration, false, 0));
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    // Closed only after the whole cursor has been walked.
                    cursor.close();
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Builds the grid only while the fragment still has a context and this
                        // load is still the newest one; an older load that finishes late is
                        // dropped.
                        if (getContext() != null && listData == DialogVideoPicker.this.listData) {

                            hideProcessing();

                            // Item width is the screen minus three paddings, split over two
                            // columns: 1080px with 16px padding gives (1080 − 48) / 2 = 516px.
                            adapter = new VideoAdapter(activity,
                                    listData,
                                    (ScreenUtils.getScreenWidth(activity) - 3 * getResources().getDimensionPixelSize(R.dimen.padding_normal)) / 2,
                                    getResources().getDimensionPixelSize(R.dimen.padding_normal), true);
                            adapter.setOnItemClickListener(DialogVideoPicker.this);
                            // The column count of 2 matches the halved item width passed to the
                            // adapter.
                            rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    private void initListener() {

        // The title row opens the folder picker only when no extension filter is active, matching
        // the hidden dropdown.
        if (!onlyMP4 && !ignoreMP4) {
            layoutTitle.setOnClickListener(this);
        }

        ivRight2.setOnClickListener(this);

        layoutImport.setOnClickListener(this);
        layoutChangeSettings.setOnClickListener(this);
    }

    /**
     * A file that no longer exists or has zero length is refused with an error; with checkHasSound
     * set, a video without an audio track is refused too.
     */
    private void initItemClick(int position) {

        VideoInfo videoInfo = listData.get(position);

        if (videoInfo.getFile().exists() && videoInfo.getFile().length() > 0) {
            if (!checkHasSound) {
                useItemAfterCheck(position);
            } else if (VideoUtils.videoHasAudio(videoInfo.getFile())) {
                useItemAfterCheck(position);
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.only_support_video_has_sound));
            }
        } else {
            PopupViewHelper.showMessageErrorCannotUseThisFile(activity);
        }
    }

    /**
     * In single-pick mode both listener overloads fire, first with the item and then with the
     * whole list and its position, before the dialog closes.
     */
    private void useItemAfterCheck(int position) {
        if (min == 0) {
            onVideoPickerListener.onSuccessful(listData.get(position));
            onVideoPickerListener.onSuccessful(listData, position);
            dismiss();
        } else {
            select(position);
        }
    }

    /**
     * Toggles one item while keeping selection numbers contiguous: with A=1, B=2 and C=3,
     * deselecting B gives C the number 2 and refreshes its cell.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void select(int position) {

        VideoInfo videoInfo = listData.get(position);

        if (videoInfo.isSelected()) {

            int numOfSelectedRemove = videoInfo.getNumOfSelected();
            int countSelected = listDataSelected.size();

            listDataSelected.remove(videoInfo);
            videoInfo.setSelected(false);
            videoInfo.setNumOfSelected(0);

            // Removing the highest number (for example 3 of 3) leaves nothing above it, so the
            // renumbering pass is skipped.
            if (numOfSelectedRemove < countSelected) {
                for (int i = 0; i < listData.size(); i++) {
                    VideoInfo video = listData.get(i);
                    if (video.getNumOfSelected() > numOfSelectedRemove) {
                        video.setNumOfSelected((video.getNumOfSelected() - 1));
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            listDataSelected.add(videoInfo);
            videoInfo.setSelected(true);
            videoInfo.setNumOfSelected(listDataSelected.size());
        }

        // The tapped cell is refreshed in both branches; renumbered cells were already refreshed
        // in the loop.
        adapter.notifyItemChanged(position);

        updateUIAfterSelect();
    }

    /**
     * While a selection exists, the title shows the count, the right icon becomes a done mark, and
     * the title row is disabled so the folder picker, whose choice reloads and clears the list,
     * can't be opened.
     */
    private void updateUIAfterSelect() {

        if (listDataSelected.isEmpty()) {
            tvTitle.setText(mainTitle);
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            if (!onlyMP4 && !ignoreMP4) {
                ivDropdown.setVisibility(View.VISIBLE);
            }
            layoutTitle.setEnabled(true);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size() + ""));
            ivRight.setImageResource(R.drawable.ic_circle_done_fill);
            if (!onlyMP4 && !ignoreMP4) {
                ivDropdown.setVisibility(View.GONE);
            }
            layoutTitle.setEnabled(false);
        }
    }

    /**
     * Clears the selection in place on the current list; the dialog closes only when nothing is
     * selected.
     */
    private void back() {
        if (listDataSelected.isEmpty()) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                VideoInfo videoInfo = listData.get(i);
                if (videoInfo.isSelected()) {
                    videoInfo.setSelected(false);
                    videoInfo.setNumOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * The three arrays are parallel: entry i gives the icon, label and ORDER BY clause for date,
     * size and name.
     */
    private void sort() {

        int[] sortIcon = {R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        int[] sortText = {R.string.date, R.string.size, R.string.name};
        // Name order uses Unicode collation ascending, while date and size are descending.
        String[] sortImplement = {MediaStore.Video.Media.DATE_ADDED + " DESC", MediaStore.Video.Media.SIZE + " DESC", MediaStore.Video.Media.TITLE + " COLLATE UNICODE"};

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));

        for (int i = 0; i < sortText.length; i++) {
            addActionSort(popupMenu, sortIcon[i], sortText[i], sortImplement[i]);
        }

        popupMenu.show();
    }

    /**
     * Passes false as the third argument for the entry equal to the current sort; picking an entry
     * stores its clause and reloads the list.
     */
    private void addActionSort(PopupMenu popupMenu, @DrawableRes int icon, @StringRes int text, String implement) {
        popupMenu.addAction(icon, getString(text), !sort.equals(implement), view -> {
            sort = implement;
            initData();
        });
    }

    /**
     * Disables the header controls and the title row during loading, then refreshes their alpha to
     * match.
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
     * Runs only for the newest load, so listData here is the list that was just filled and decides
     * whether the empty view shows.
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

    /**
     * Called after every enabled-state change in the show and hide methods, so each control's
     * alpha follows its new state.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
        AlphaHelper.setAlpha(layoutTitle);
    }

    /**
     * Hides the Android 14 banner only when every requested permission came back granted, but
     * reloads the list in either case.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                layoutA14.setVisibility(View.GONE);
            }
            initData();
            // The reload emptied the selection, so this resets the title and header icon to the
            // no-selection state.
            updateUIAfterSelect();
        }
        super.onRequestPermissionsResult(this.requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {

        AnimationHelper.setAnimationClick(v);

        // The folder picker opens only when DialogUtils allows its tag in the child fragment
        // manager, and it is given the current folder key.
        if (v.getId() == R.id.layout_title) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaFolderPicker")) {
                DialogMediaFolderPicker dialog = new DialogMediaFolderPicker(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, currentFolderNameKey, getString(R.string.all_videos), new OnMediaFolderPickerListener() {
                    @Override
                    public void onSelected(MediaFolderInfo mediaFolderInfo) {
                        // Stores the chosen folder's key and title, then reloads; the key drives
                        // the parent-folder filter in initData.
                        currentFolderNameKey = mediaFolderInfo.getFolderNameKey();
                        mainTitle = mediaFolderInfo.getFolderNameStr();
                        tvTitle.setText(mainTitle);
                        initData();
                    }
                });
                dialog.show(getChildFragmentManager(), "DialogMediaFolderPicker");
            }
        } else if (v.getId() == R.id.iv_right_2) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                DialogFilePicker dialog = new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        // The result carries only the file; id, duration and selection fields keep
                        // the VideoInfo defaults.
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.setFile(file);
                        onVideoPickerListener.onSuccessful(videoInfo);
                        dismiss();
                    }
                });
                dialog.setPickType(4);
                dialog.show(getChildFragmentManager(), "DialogFilePicker");
            }
        } else if (v.getId() == R.id.layout_import) {
            // The import request is made only on API 34 and up, and asks for both the
            // selected-media and full video permissions under requestCode.
            if (Build.VERSION.SDK_INT >= 34) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_VIDEO}, requestCode);
            }
        } else if (v.getId() == R.id.layout_change_settings) {
            // Flags the return so onResume rechecks the video permissions after the settings
            // screen is left.
            checkOnResume = true;
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        initItemClick(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {

        // The long-press menu title is the file name; its select action goes through
        // initItemClick, so in single-pick mode it picks the video and closes the dialog.
        VideoInfo videoInfo = listData.get(position);

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        // Bottom padding equals the ad container's height as measured at the moment the menu
        // opens.
        popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(videoInfo.getFile().getName());

        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), view1 -> FileHelper.openFile(activity, getChildFragmentManager(), videoInfo.getFile()));
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), view1 -> FileHelper.openFileWith(activity, videoInfo.getFile()));
        popupMenu.addAction(R.drawable.ic_done, getString(videoInfo.isSelected() ? R.string.deselect : R.string.select), true, true, true, view1 -> initItemClick(position));
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), view1 -> FileHelper.showFileInfo(activity, videoInfo.getFile()));
        // Share is passed isFile, so it is tied to the path being a regular file.
        popupMenu.addAction(R.drawable.ic_send, getString(R.string.share), videoInfo.getFile().isFile(), view1 -> IntentHelper.shareFile(activity, videoInfo.getFile()));

        popupMenu.show();
    }

    @Override
    public void onResume() {

        // Resume A14
        if (checkOnResume) {
            checkOnResume = false;

            // Only full access on both permissions hides the banner and reloads; if access is
            // still partial, the current list and banner stay as they are.
            if (Build.VERSION.SDK_INT >= 34) {
                boolean allGranted = true;
                for (String permission : new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_VIDEO}) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }

                if (allGranted) {
                    layoutA14.setVisibility(View.GONE);
                    initData();
                    updateUIAfterSelect();
                }
            }
        }

        super.onResume();
    }
}
