/*
 * Lists videos from MediaStore in a two-column grid so the user can return one video, or several
 * when a minimum count is set, to an OnVideoPickerListener. onCreateDialog builds the views, then
 * initData queries MediaStore on a background thread using the current sort order and folder key,
 * and hands the result to a VideoAdapter on the UI thread. Taps pass file and audio checks, then
 * either return the video at once (min 0) or toggle it in a numbered selection. The header's right
 * button later confirms that selection against min and max. Sorting, folder choice and permission
 * changes all reload through initData, which discards any selection.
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

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.picker.VideoAdapter;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.picker.OnMediaFolderPickerListener;
import com.ixvovik.callback.picker.OnVideoPickerListener;
import com.ixvovik.constant.FileConstants;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.MediaFolderInfo;
import com.ixvovik.model.picker.VideoInfo;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.VideoUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;
import com.ixvovik.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;

public class DialogVideoPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {

    /**
     * Request code sent with the media permission request from the import action and matched in
     * onRequestPermissionsResult.
     */
    private final int requestCode = 1;
    private Dialog dialog;
    private Activity activity;
    private String mainTitle;
    private View layoutTitle;
    private View layoutA14, layoutImport, layoutChangeSettings;
    private ImageView ivDropdown, ivLeft, ivRight, ivRight2, ivChangeSettings;
    private LoadingView loadingView;
    private TextView tvTitle, tvEmpty, tvA14, tvImport, tvChangeSettings;
    private RecyclerView rv;
    private ArrayList<VideoInfo> listData, listDataSelected;
    private VideoAdapter adapter;
    /**
     * ORDER BY clause for the MediaStore query. It is replaced by one of the sort menu's clauses
     * and applied on the next load.
     */
    private String sort = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
    /**
     * Sentinel meaning no folder filter. Otherwise it holds a folder name, compared in initData
     * with the last path segment of each video's parent folder.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
    /**
     * Null only when the no-arg constructor was used; onCreate dismisses such an instance.
     */
    private final OnVideoPickerListener onVideoPickerListener;
    /**
     * When min is 0, a tap returns one video immediately. Otherwise taps build a selection that
     * must hold at least min items, and at most max unless max is 0.
     */
    private int min = 0;
    private int max = 0;
    /**
     * When set, a tapped video without an audio track is refused with a message instead of being
     * used.
     */
    private boolean checkHasSound = false;
    /**
     * onlyMP4 keeps only mp4 and 3gp files, and ignoreMP4 drops mp4 files. Either one hides the
     * folder dropdown and the file picker button and disables the title click.
     */
    private boolean onlyMP4 = false;
    private boolean ignoreMP4 = false;
    /**
     * Set just before opening the app settings screen so that onResume re-checks permissions once
     * on return.
     */
    private boolean checkOnResume = false;

    /**
     * Leaves the listener null; onCreate dismisses an instance built this way.
     */
    public DialogVideoPicker() {
        this(null);
    }

    public DialogVideoPicker(OnVideoPickerListener onVideoPickerListener) {
        this.onVideoPickerListener = onVideoPickerListener;
    }

    /**
     * Must be called before the dialog is created, since initUI reads min to decide whether the
     * file picker button appears.
     */
    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setCheckHasSound() {
        this.checkHasSound = true;
    }

    /**
     * Read by initUI and initListener, so it only takes full effect when set before the dialog is
     * created.
     */
    public void setOnlyMP4() {
        this.onlyMP4 = true;
    }

    public void setIgnoreMP4() {
        this.ignoreMP4 = true;
    }


    // Dialog ============================================================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance without a listener has nowhere to deliver a result, so it is handed to
        // DialogUtils.dismissRecreated.
        if (onVideoPickerListener == null) DialogUtils.dismissRecreated(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is kept for the background query, the runOnUiThread callback and every UI
        // helper below.
        activity = requireActivity();
        mainTitle = getString(R.string.all_videos);
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_photo_video_picker);
        // Consumes Back on key release and routes it to back(), so Back first clears a selection
        // and only closes the dialog when nothing is selected.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // AdMob ---------------------------------------------------------------------------
        AdmobAd.loadAdmobNative(activity, dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native), false, getResources().getDimensionPixelSize(R.dimen.spacing_normal));

        // Call functions ------------------------------------------------------------------
        initUI();
        // initTheme, initData and initListener all use the view fields that initUI has just
        // assigned, so they run after it.
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    // Functions =========================================================================
    // --- UI ------------------------------------------------------------------------------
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

        // Header --------------------------------------------------------------------------
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        back();
                    }
                }, R.drawable.ic_sort_longer,
                new View.OnClickListener() {
                    // The same header button serves two roles, decided by whether anything is
                    // selected.
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        if (listDataSelected.isEmpty()) {
                            sort();
                        } else {
                            // A max of 0 means no upper bound. Example with min 2 and max 3: 1
                            // selected asks for at least 2, 4 selected asks for at most 3, and 2
                            // or 3 selected returns the list and dismisses.
                            if ((listDataSelected.size() >= min && max == 0) || (listDataSelected.size() >= min && listDataSelected.size() <= max)) {
                                onVideoPickerListener.onSuccessful(listDataSelected);
                                dismiss();
                            } else if (listDataSelected.size() < min) {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_least_s_items), "" + min));
                            } else {
                                PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_most_s_items), "" + max));
                            }
                        }
                    }
                }, mainTitle);

        // Caps the title width at the screen width minus six normal spacings and 120 dp, leaving
        // that much room for the rest of the header row.
        tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 6 - DPIUtils.dpToPx(activity, 120));
        // The file picker button returns a single file with no extension check, so it is offered
        // only in single-pick mode with no MP4 filter.
        ivRight2.setVisibility(min == 0 && !onlyMP4 && !ignoreMP4 ? View.VISIBLE : View.GONE);
        tvEmpty.setText(getString(!onlyMP4 && !ignoreMP4 ? R.string.there_are_no_items : R.string.no_data_suitable));
        if (onlyMP4 || ignoreMP4) {
            ivDropdown.setVisibility(View.GONE);
        }
        // On API 34 and above, partial media access appears as READ_MEDIA_VISUAL_USER_SELECTED
        // granted without READ_MEDIA_VIDEO. Only in that state is the banner with its import and
        // settings actions shown.
        if (Build.VERSION.SDK_INT >= 34 && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
            layoutA14.setVisibility(View.VISIBLE);
            tvA14.setText(String.format(getString(R.string.you_gave_s_access_to_selected_videos_only), AppUtils.getAppName(activity)));
            tvImport.setText(getString(R.string.import_videos));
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

    // --- Data ----------------------------------------------------------------------------
    private void initData() {
        // Controls are disabled and the spinner shown before the lists are replaced. The adapter
        // is detached so the grid does not keep showing the old list while the query runs.
        showProcessing();
        listData = new ArrayList<>();
        // this load's own list: a load started again meanwhile fills and shows another one
        final ArrayList<VideoInfo> listData = this.listData;
        // Every load starts with an empty selection. Callers that may have had one call
        // updateUIAfterSelect afterwards to reset the header.
        listDataSelected = new ArrayList<>();
        rv.setAdapter(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Columns are read by their index in this array: 0 id, 1 path, 2 title, 3
                // duration. Reordering it changes what each read returns.
                String[] projection = {
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DATA,
                        MediaStore.Video.VideoColumns.TITLE,
                        MediaStore.Video.VideoColumns.DURATION,
                };
                // The selection clause excludes rows with an empty title, and sort supplies the
                // ORDER BY.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, projection[2] + " != ''", null, sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String pathVideo = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File fileVideo = new File(pathVideo);
                        // Compares the folder key with the parent folder's name, obtained by
                        // stripping the grandparent path plus separator from the parent path. For
                        // /storage/emulated/0/Movies/a.mp4 that leaves Movies. The all-folders key
                        // accepts every row.
                        if (currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY") || (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY") && currentFolderNameKey.equals(fileVideo.getParentFile().getPath().replace(fileVideo.getParentFile().getParent() + File.separator, "")))) {
                            try {
                                String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                                // A missing or non-numeric duration throws NumberFormatException,
                                // which skips just that row. Rows whose duration is 0 or less are
                                // dropped as well.
                                long duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(projection[3])));
                                if (duration > 0) {
                                    // If both flags are set, onlyMP4 wins and only mp4 and 3gp
                                    // files are kept.
                                    if (onlyMP4 || ignoreMP4) {
                                        if (onlyMP4) {
                                            if (FileUtils.getFileExtension(fileVideo).equals("mp4") || FileUtils.getFileExtension(fileVideo).equals("3gp")) {
                                                listData.add(new VideoInfo(fileVideo, id, duration, false, 0));
                                            }
                                        } else {
                                            if (!FileUtils.getFileExtension(fileVideo).equals("mp4")) {
                                                listData.add(new VideoInfo(fileVideo, id, duration, false, 0));
                                            }
                                        }
                                    } else {
                                        listData.add(new VideoInfo(fileVideo, id, duration, false, 0));
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A null cursor skips the loop, so the load finishes with an empty list and
                    // the empty view.
                    cursor.close();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is null once the fragment has detached, and the finished
                        // result is then dropped.
                        if (getContext() != null && listData == DialogVideoPicker.this.listData) {
                            hideProcessing();
                            // Item width splits the screen into two columns after three spacings,
                            // one at each edge and one in the gap. With a 1080 px screen and 48 px
                            // spacing, each column gets (1080 - 144) / 2 = 468 px.
                            adapter = new VideoAdapter(activity, listData, (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 3) / 2, getResources().getDimensionPixelSize(R.dimen.spacing_normal), true);
                            adapter.setOnItemClickListener(DialogVideoPicker.this);
                            rv.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    // --- Listener ------------------------------------------------------------------------
    private void initListener() {
        // The folder picker is reachable from the title only when no MP4 filter is set.
        if (!onlyMP4 && !ignoreMP4) {
            layoutTitle.setOnClickListener(this);
        }
        ivRight2.setOnClickListener(this);
        layoutImport.setOnClickListener(this);
        layoutChangeSettings.setOnClickListener(this);
    }

    /**
     * Missing or zero-length files are refused first. The audio check runs only when checkHasSound
     * is set, and both paths end in useItemAfterCheck.
     */
    private void initItemClick(int position) {
        VideoInfo videoInfo = listData.get(position);
        if (videoInfo.file.exists() && videoInfo.file.length() > 0) {
            if (!checkHasSound) {
                useItemAfterCheck(position);
            } else {
                if (VideoUtils.videoHasAudio(videoInfo.file.getPath())) {
                    useItemAfterCheck(position);
                } else {
                    PopupViewHelper.showMessage(activity, getString(R.string.only_support_video_has_sound));
                }
            }
        } else {
            PopupViewHelper.showMessageErrorCannotUseThisFile(activity);
        }
    }

    /**
     * min 0 is single-pick mode: the tapped video is returned and the dialog closes. Any other
     * value toggles the video in the selection.
     */
    private void useItemAfterCheck(int position) {
        if (min == 0) {
            onVideoPickerListener.onSuccessful(listData.get(position));
            dismiss();
        } else {
            select(position);
        }
    }

    /**
     * Keeps the selection numbers a gapless 1..n in selection order. Example: with A=1, B=2 and
     * C=3 selected, deselecting B removes it and lowers C to 2. Deselecting the highest-numbered
     * item skips the loop, because its number equals the size.
     */
    private void select(int position) {
        VideoInfo video = listData.get(position);
        if (video.selected) {
            int numOfSelected = video.numOfSelected;
            int size = listDataSelected.size();
            listDataSelected.remove(video);
            video.selected(false);
            video.numOfSelected(0);
            if (numOfSelected < size) {
                // Scans the whole list because selection numbers are not tied to grid positions,
                // and redraws each renumbered item.
                for (int i = 0; i < listData.size(); i++) {
                    VideoInfo videoLater = listData.get(i);
                    if (videoLater.numOfSelected > numOfSelected) {
                        videoLater.numOfSelected(videoLater.numOfSelected - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            // A newly selected item gets the next number, equal to the selection size after adding
            // it.
            listDataSelected.add(video);
            video.selected(true);
            video.numOfSelected(listDataSelected.size());
        }
        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    /**
     * With a selection, the title shows the count, the right icon becomes a done mark, and the
     * title is disabled so the folder cannot change mid-selection. With none, the folder title and
     * sort icon return.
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
            tvTitle.setText(String.format(getString(R.string.s_selected), "" + listDataSelected.size()));
            ivRight.setImageResource(R.drawable.ic_circle_done_fill);
            if (!onlyMP4 && !ignoreMP4) {
                ivDropdown.setVisibility(View.GONE);
            }
            layoutTitle.setEnabled(false);
        }
    }

    /**
     * With a selection, Back clears every selected item and its number instead of closing the
     * dialog.
     */
    private void back() {
        if (listDataSelected.isEmpty()) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                VideoInfo video = listData.get(i);
                if (video.selected) {
                    video.selected(false);
                    video.numOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    // --- Sort ----------------------------------------------------------------------------
    private void sort() {
        // The three arrays are parallel: index i gives the icon, label and ORDER BY clause of one
        // menu entry, so they must keep the same length and order.
        int[] drawableResArr = {
                R.drawable.ic_clock,
                R.drawable.ic_sort_bigger,
                R.drawable.ic_sort_az,
                R.drawable.ic_sort_longer,
        };
        int[] stringResArr = {
                R.string.date,
                R.string.size,
                R.string.name,
                R.string.duration,
        };
        String[] sortingArr = {
                MediaStore.Video.VideoColumns.DATE_ADDED + " DESC",
                MediaStore.Video.VideoColumns.SIZE + " DESC",
                MediaStore.Video.VideoColumns.TITLE + " COLLATE UNICODE",
                MediaStore.Video.VideoColumns.DURATION + " DESC",
        };

        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        // Offsets the menu by the header's measured height.
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < sortingArr.length; i++) {
            addActionSort(popupMenu, drawableResArr[i], stringResArr[i], sortingArr[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int drawableRes, int stringRes, final String sortType) {
        // The entry matching the current sort is passed false. Choosing an entry stores its clause
        // and reloads the list through initData.
        popupMenu.addAction(drawableRes, getString(stringRes), !sort.equals(sortType), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sort = sortType;
                initData();
            }
        });
    }

    // --- Loading -------------------------------------------------------------------------
    private void showProcessing() {
        // Disables the header and title controls while loading. initButtonStatusUI then reapplies
        // AlphaHelper to each of them after the enabled flags change.
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        ivRight2.setEnabled(false);
        layoutTitle.setEnabled(false);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        // The empty-state view is shown only when the finished load produced no rows.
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

    // Permissions =======================================================================
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request sent from the import action is handled here.
        if (requestCode == this.requestCode) {
            boolean allGranted = true;
            for (int result : grantResults) {
                // allGranted turns false at the first result that is not PERMISSION_GRANTED.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // The banner is hidden only when every requested permission was granted. The list is
            // reloaded in either case, since the set of visible videos may have changed.
            if (allGranted) {
                layoutA14.setVisibility(View.GONE);
            }
            initData();
            // initData has cleared the selection, so the title, icons and title state are reset to
            // match.
            updateUIAfterSelect();
        }
        super.onRequestPermissionsResult(this.requestCode, permissions, grantResults);
    }

    // Click =============================================================================
    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);
        if (v.getId() == R.id.layout_title) {
            // Each child dialog is shown only when DialogUtils.enableShowDialogFragment allows it
            // for that tag.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaFolderPicker")) {
                DialogMediaFolderPicker dialogMediaFolderPicker = new DialogMediaFolderPicker(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE}, currentFolderNameKey, getString(R.string.all_videos), new OnMediaFolderPickerListener() {
                    @Override
                    public void onSelected(MediaFolderInfo mediaFolder) {
                        // Stores the chosen folder's key for the filter in initData and its
                        // display name as the new title, then reloads.
                        currentFolderNameKey = mediaFolder.folderNameKey;
                        mainTitle = mediaFolder.folderNameStr;
                        tvTitle.setText(mainTitle);
                        initData();
                    }
                });
                dialogMediaFolderPicker.show(getChildFragmentManager(), "DialogMediaFolderPicker");
            }
        } else if (v.getId() == R.id.iv_right_2) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                DialogFilePicker pickerFile = new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        // The returned VideoInfo holds only the file; no MediaStore id or duration
                        // is filled in.
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.file(file);
                        onVideoPickerListener.onSuccessful(videoInfo);
                        dismiss();
                    }
                });
                pickerFile.setPickType(FileConstants.PICK_VIDEO);
                pickerFile.show(getChildFragmentManager(), "DialogFilePicker");
            }
        } else if (v.getId() == R.id.layout_import) {
            // On API 34 and above, asks for both media permissions; the answer arrives in
            // onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 34) {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_VIDEO}, requestCode);
            }
        } else if (v.getId() == R.id.layout_change_settings) {
            // Permissions are re-checked in onResume after returning from the settings screen
            checkOnResume = true;
            // Opens this app's details page in system settings, where the user can change media
            // access.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    // ItemClick =========================================================================
    @Override
    public void onItemClick(View view, int position) {
        initItemClick(position);
    }

    // ItemLongClick =====================================================================
    @Override
    public void onItemLongClick(final View view, final int position) {
        // Builds the long-press menu for one item. Its select action goes through initItemClick,
        // so it runs the same file, audio and mode checks as a tap.
        final VideoInfo videoInfo = listData.get(position);
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        // Pads the menu by the ad area's height so it sits above that view.
        popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(videoInfo.file.getName());
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFile(activity, getChildFragmentManager(), videoInfo.file);
            }
        });
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open_with), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFileWith(activity, videoInfo.file);
            }
        });
        // The label follows the item's current selected state, and choosing it toggles that state.
        popupMenu.addAction(R.drawable.ic_done, getString(videoInfo.selected ? R.string.deselect : R.string.select), true, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initItemClick(position);
            }
        });
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileHelper.showFileInfo(activity, videoInfo.file);
            }
        });
        // Share is enabled only when the path is a regular file.
        popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), videoInfo.file.isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.shareFile(activity, videoInfo.file);
            }
        });
        popupMenu.show();
    }

    @Override
    public void onResume() {
        // Runs once after returning from the settings screen; the flag is cleared first so later
        // resumes skip the check.
        if (checkOnResume) {
            checkOnResume = false;
            if (Build.VERSION.SDK_INT >= 34) {
                boolean allGranted = true;
                for (String permission : new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_VIDEO}) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
                // If either permission is still missing, nothing changes and the banner stays.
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
