/*
 * Shows a dialog that lists the device's audio files from the MediaStore and returns one pick, or
 * a numbered multi-pick, to an OnMusicPickerListener. onCreateDialog builds the views, then
 * initData queries the audio table on a worker thread and hands the finished list to a
 * MusicAdapter on the UI thread. Taps go through initItemClick, which either returns a single file
 * at once or toggles selection through select and updateUIAfterSelect. The header's right button
 * and the back key change meaning with the selection: with nothing selected they sort and close,
 * and with a selection they confirm and clear it. Changing folder or sort order reruns initData,
 * which rebuilds the lists and drops any selection.
 */
package com.ixvovik.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.picker.MusicAdapter;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.picker.OnMediaFolderPickerListener;
import com.ixvovik.callback.picker.OnMusicPickerListener;
import com.ixvovik.constant.FileConstants;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.MediaFolderInfo;
import com.ixvovik.model.picker.MusicInfo;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;
import com.ixvovik.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;

public class DialogMusicPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private View layoutTitle;
    private ImageView ivDropdown;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView ivRight2;
    private TextView tvTitle;
    private TextView tvEmpty;
    private RecyclerView rv;
    private LoadingView loadingView;
    /**
     * Rows shown in the list; replaced by a fresh list on every initData run, so its indices match
     * adapter positions only for the current load.
     */
    private ArrayList<MusicInfo> listData;
    /**
     * Selected rows in the order they were picked; each row's numOfSelected is its 1-based place
     * in this list.
     */
    private ArrayList<MusicInfo> listDataSelected;
    private MusicAdapter adapter;
    private final OnMusicPickerListener onMusicPickerListener;
    /**
     * Same string as the first sort option, so on first load the date entry is the one passed
     * false in the sort menu.
     */
    private String sort = MediaStore.MediaColumns.DATE_ADDED + " DESC";
    private String mainTitle;
    /**
     * Sentinel meaning no folder filter; any other value is matched against the name of each
     * file's parent directory.
     */
    private String currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY";
    /**
     * Minimum pick count; 0 turns off multi-select so a tap returns a single file at once.
     */
    private int min = 0;
    /**
     * Maximum pick count; 0 means no upper bound when confirming.
     */
    private int max = 0;
    /**
     * When both flags are set, initData applies only the onlyMP3 rule because that branch is
     * checked first.
     */
    private boolean onlyMP3 = false;
    private boolean ignoreMP3 = false;

    public DialogMusicPicker() {
        this(null);
    }

    public DialogMusicPicker(OnMusicPickerListener onMusicPickerListener) {
        this.onMusicPickerListener = onMusicPickerListener;
    }

    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setOnlyMP3() {
        this.onlyMP3 = true;
    }

    public void setIgnoreMP3() {
        this.ignoreMP3 = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument constructor leaves the listener null, which is what a system re-creation
        // of the fragment yields, so such an instance is handed to DialogUtils.dismissRecreated.
        if (onMusicPickerListener == null) DialogUtils.dismissRecreated(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        mainTitle = getString(R.string.all_music);
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_music_picker);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Reacts only on key release and consumes it, so back() runs once per press rather
                // than on both down and up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        AdmobAd.loadAdmobNative(activity, (FrameLayout) dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native), false, getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        // initUI must run before initTheme, initData and initListener, since each of them uses the
        // views it looks up.
        initUI();
        initTheme();
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        layoutTitle = dialog.findViewById(R.id.layout_title);
        ivDropdown = dialog.findViewById(R.id.iv_dropdown);
        ivLeft = dialog.findViewById(R.id.iv_left);
        ivRight = dialog.findViewById(R.id.iv_right);
        ivRight2 = dialog.findViewById(R.id.iv_right_2);
        tvTitle = dialog.findViewById(R.id.tv_title);
        tvEmpty = dialog.findViewById(R.id.tv_empty);
        rv = dialog.findViewById(R.id.rv);
        loadingView = dialog.findViewById(R.id.loading_view);
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                back();
            }
        }, R.drawable.ic_sort_longer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                // The branch follows the same emptiness test that updateUIAfterSelect uses to swap
                // this button's icon between sort and done.
                if (listDataSelected.isEmpty()) {
                    sort();
                } else {
                    // Example: min 2, max 0 accepts 2 or more; min 2, max 3 accepts 2 or 3, while
                    // 4 falls through to the at-most message and 1 to the at-least message.
                    if ((listDataSelected.size() >= min && max == 0) || (listDataSelected.size() >= min && listDataSelected.size() <= max)) {
                        onMusicPickerListener.onSuccessful(listDataSelected);
                        dismiss();
                    } else {
                        if (listDataSelected.size() < min) {
                            PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_least_s_items), min + ""));
                        } else {
                            PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_most_s_items), max + ""));
                        }
                    }
                }
            }
        }, mainTitle);
        // Title width is screen width less six normal spacings and 120dp; for example 1080px minus
        // 6×48px minus 360px at 3x density leaves 432px.
        int maxWidth = ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 6 - DPIUtils.dpToPx(activity, 120f);
        tvTitle.setMaxWidth(maxWidth);
        // The file-browser button appears only for single, unfiltered picks, because its result
        // bypasses the count rules and the extension filters.
        ivRight2.setVisibility(min == 0 && !onlyMP3 && !ignoreMP3 ? View.VISIBLE : View.GONE);
        tvEmpty.setText(getString(onlyMP3 || ignoreMP3 ? R.string.no_data_suitable : R.string.there_are_no_items));
        if (onlyMP3 || ignoreMP3) {
            ivDropdown.setVisibility(View.GONE);
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setImageViewBlack(activity, ivDropdown);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewSecondary(activity, (ImageView) dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewSecondary(activity, tvEmpty);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    /**
     * Resets the data and detaches the adapter before loading, so old rows are never bound against
     * the new list while the worker thread fills it.
     */
    private void initData() {
        showProcessing();
        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        rv.setAdapter(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ARTIST
                };
                // projection 0: _ID
                // projection 1: DATA
                // projection 2: TITLE
                // projection 3: DURATION
                // projection 4: ARTIST
                String selection = projection[2] + " != ''";
                // Only rows with a non-empty TITLE are returned, ordered by the current sort
                // string.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sort);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String filePath = cursor.getString(cursor.getColumnIndex(projection[1]));
                        File file = new File(filePath);
                        // Example: /storage/emulated/0/Music/a.mp3 has parent
                        // /storage/emulated/0/Music; removing "/storage/emulated/0/" leaves
                        // "Music", which must equal the chosen key.
                        if (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                            File parent = file.getParentFile();
                            // This local shadows the field, so the comparison below names the
                            // field through DialogMusicPicker.this.
                            String currentFolderNameKey = parent.getPath().replace(parent.getParent() + File.separator, "");
                            if (!DialogMusicPicker.this.currentFolderNameKey.equals(currentFolderNameKey)) {
                                continue;
                            }
                        }
                        try {
                            String id = cursor.getString(cursor.getColumnIndex(projection[0]));
                            String title = FileUtils.getBaseName(file.getName());
                            String artist = cursor.getString(cursor.getColumnIndex(projection[4]));
                            // A null or non-numeric DURATION makes Long.parseLong throw
                            // NumberFormatException, and the catch below skips only that row.
                            long duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(projection[3])));
                            // Rows whose duration is zero or negative are left out.
                            if (duration > 0) {
                                if (!onlyMP3 && !ignoreMP3) {
                                    listData.add(new MusicInfo(file, id, duration, title, artist, false, false, 0));
                                } else {
                                    // onlyMP3 keeps files with extension mp3 or 3gp; the else
                                    // branch covers ignoreMP3 and drops only mp3.
                                    if (onlyMP3) {
                                        if (FileUtils.getFileExtension(file).equals("mp3") || FileUtils.getFileExtension(file).equals("3gp")) {
                                            listData.add(new MusicInfo(file, id, duration, title, artist, false, false, 0));
                                        }
                                    } else {
                                        if (!FileUtils.getFileExtension(file).equals("mp3")) {
                                            listData.add(new MusicInfo(file, id, duration, title, artist, false, false, 0));
                                        }
                                    }
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    cursor.close();
                }
                // The adapter and views must be touched on the UI thread, so the finished list is
                // handed back here.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is null once the fragment has detached, so a load that
                        // finishes after the dialog closes does not touch its views.
                        if (getContext() != null) {
                            hideProcessing();
                            adapter = new MusicAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size_music), true);
                            adapter.setOnItemClickListener(DialogMusicPicker.this);
                            rv.setLayoutManager(new LinearLayoutManager(activity));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * With an MP3 filter active the title never opens the folder picker, which matches the
     * dropdown icon hidden in initUI.
     */
    private void initListener() {
        if (!onlyMP3 && !ignoreMP3) {
            layoutTitle.setOnClickListener(this);
        }
        ivRight2.setOnClickListener(this);
    }

    /**
     * Files that no longer exist or are empty are rejected with a message before either single
     * pick or selection.
     */
    private void initItemClick(int position) {
        MusicInfo musicInfo = listData.get(position);
        if (musicInfo.file.exists() && musicInfo.file.length() > 0) {
            // With min at 0 the tapped file goes straight to the listener and the dialog closes,
            // with no selection step.
            if (min == 0) {
                onMusicPickerListener.onSuccessful(listData.get(position));
                dismiss();
            } else {
                select(position);
            }
        } else {
            PopupViewHelper.showMessageErrorCannotUseThisFile(activity);
        }
    }

    /**
     * Toggles one row while keeping the selection numbers gapless from 1 to the selection size.
     */
    private void select(int position) {
        MusicInfo musicInfo = listData.get(position);
        if (musicInfo.selected) {
            int removedNumber = musicInfo.numOfSelected;
            int selectedCount = listDataSelected.size();
            listDataSelected.remove(musicInfo);
            musicInfo.selected(false);
            musicInfo.numOfSelected(0);
            // Example: with four selected, removing number 2 renumbers 3 and 4 to 2 and 3;
            // removing number 4 needs no renumbering.
            if (removedNumber < selectedCount) {
                // Thay đổi STT ở những item sau đó
                for (int i = 0; i < listData.size(); i++) {
                    MusicInfo item = listData.get(i);
                    if (item.numOfSelected > removedNumber) {
                        item.numOfSelected(item.numOfSelected - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            // Appending first makes the list size the new row's number, for example the third pick
            // gets 3.
            listDataSelected.add(musicInfo);
            musicInfo.selected(true);
            musicInfo.numOfSelected(listDataSelected.size());
        }
        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    /**
     * Syncs the header with the selection: the title shows the count, the right icon becomes done,
     * and the folder title is disabled so a folder change cannot reload the list and drop the
     * selection.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.isEmpty()) {
            tvTitle.setText(mainTitle);
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            if (!onlyMP3 && !ignoreMP3) {
                ivDropdown.setVisibility(View.VISIBLE);
            }
            layoutTitle.setEnabled(true);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size() + ""));
            ivRight.setImageResource(R.drawable.ic_circle_done_fill);
            if (!onlyMP3 && !ignoreMP3) {
                ivDropdown.setVisibility(View.GONE);
            }
            layoutTitle.setEnabled(false);
        }
    }

    /**
     * The first back press with a selection clears it and restores the header; only a press with
     * nothing selected closes the dialog.
     */
    private void back() {
        if (listDataSelected.isEmpty()) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                MusicInfo musicInfo = listData.get(i);
                if (musicInfo.selected) {
                    musicInfo.selected(false);
                    musicInfo.numOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            // Cleared after the loop, which reads each row's own selected flag rather than this
            // list.
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * The icon, title and sort arrays are index-aligned; entry i of each forms one menu action,
     * and the loop below walks all four.
     */
    private void sort() {
        int[] listIcon = {
                R.drawable.ic_clock,
                R.drawable.ic_sort_bigger,
                R.drawable.ic_sort_az,
                R.drawable.ic_sort_longer};
        int[] listTitle = {
                R.string.date,
                R.string.size,
                R.string.name,
                R.string.duration};
        // Name sorts by TITLE with COLLATE UNICODE in natural order, while the other three sort
        // descending.
        String[] listSort = {
                MediaStore.MediaColumns.DATE_ADDED + " DESC",
                MediaStore.MediaColumns.SIZE + " DESC",
                MediaStore.MediaColumns.TITLE + " COLLATE UNICODE",
                MediaStore.Audio.Media.DURATION + " DESC"
        };
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < 4; i++) {
            addActionSort(popupMenu, listIcon[i], listTitle[i], listSort[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int icon, int title, String sortType) {
        // Passes false for the order already in use; picking an entry stores it and reruns
        // initData, which queries again and discards any selection.
        popupMenu.addAction(icon, getString(title), !sort.equals(sortType), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sort = sortType;
                initData();
            }
        });
    }

    /**
     * Disables the header controls while loading, so no sort or folder change can start another
     * load part-way through.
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

    private void hideProcessing() {
        // The empty view depends on the finished list, so it is set only when the load ends.
        dialog.findViewById(R.id.empty).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        ivRight2.setEnabled(true);
        layoutTitle.setEnabled(true);
        // Re-applies AlphaHelper to the four controls after their enabled state has changed.
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Called by showProcessing and hideProcessing right after they toggle the enabled flags.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
        AlphaHelper.setAlpha(layoutTitle);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        if (view.getId() == R.id.layout_title) {
            // The child fragment manager is checked by tag before showing, and the same tag is
            // used in show below.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaFolderPicker")) {
                // The folder picker gets the audio URI, a three-column projection, the current key
                // to mark the active folder, and the label for the all-music entry.
                DialogMediaFolderPicker dialogMediaFolderPicker = new DialogMediaFolderPicker(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Audio.Media.TITLE}, currentFolderNameKey, getString(R.string.all_music), new OnMediaFolderPickerListener() {
                    @Override
                    public void onSelected(MediaFolderInfo mediaFolderInfo) {
                        // The chosen key drives the filter in initData and the display name
                        // becomes the title, so the header shows the folder after reload.
                        currentFolderNameKey = mediaFolderInfo.folderNameKey;
                        mainTitle = mediaFolderInfo.folderNameStr;
                        tvTitle.setText(mainTitle);
                        initData();
                    }
                });
                dialogMediaFolderPicker.show(getChildFragmentManager(), "DialogMediaFolderPicker");
            }
        } else {
            if (view.getId() == R.id.iv_right_2) {
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                    // The browsed file is wrapped in a MusicInfo with only its file set, and is
                    // returned at once without the existence, count or extension checks.
                    DialogFilePicker dialog = new DialogFilePicker(new OnFileActionListener() {
                        @Override
                        public void onAction(File path) {
                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.file(path);
                            onMusicPickerListener.onSuccessful(musicInfo);
                            dismiss();
                        }
                    });
                    dialog.setPickType(FileConstants.PICK_AUDIO);
                    dialog.show(getChildFragmentManager(), "DialogFilePicker");
                }
            }
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        initItemClick(position);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        MusicInfo musicInfo = listData.get(position);
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        // Bottom padding equals the ad container's height, so the menu sits above the ad area.
        popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(musicInfo.file.getName());
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFile(activity, getChildFragmentManager(), musicInfo.file);
            }
        });
        popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open_with), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFileWith(activity, musicInfo.file);
            }
        });
        // The select or deselect entry goes through initItemClick, so with min at 0 it returns the
        // file and closes instead of toggling a selection.
        popupMenu.addAction(R.drawable.ic_done, getString(musicInfo.selected ? R.string.deselect : R.string.select), true, true, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initItemClick(position);
            }
        });
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.showFileInfo(activity, musicInfo.file);
            }
        });
        // Share is passed the result of isFile(), so the entry's state follows whether the path is
        // a regular file.
        popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), musicInfo.file.isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.shareFile(activity, musicInfo.file);
            }
        });
        popupMenu.show();
    }
}
