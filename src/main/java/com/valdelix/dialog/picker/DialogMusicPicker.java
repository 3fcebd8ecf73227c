/*
 * Shows a dialog that lists audio tracks from the MediaStore and returns the user's choice through
 * OnMusicPickerListener. initData loads tracks on a background thread, filtered by folder,
 * positive duration and optionally extension, ordered by the current sort column, then builds the
 * adapter on the UI thread. When min is 0 a tap returns one track at once; otherwise taps toggle a
 * numbered multi-selection that the header's right button checks against min and max before
 * returning it. The sort column, the folder key and both lists are shared by all of these paths.
 * setMinMax, setOnlyMP3 and setIgnoreMP3 must be called before the dialog is created, since initUI
 * and initListener read them once.
 */
package com.valdelix.dialog.picker;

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

import com.valdelix.R;
import com.valdelix.adapter.picker.MusicAdapter;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.picker.OnMediaFolderPickerListener;
import com.valdelix.callback.picker.OnMusicPickerListener;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.picker.MediaFolderInfo;
import com.valdelix.model.picker.MusicInfo;
import com.valdelix.util.DPIUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.view.LoadingView;
import com.valdelix.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as both the header click listener and the adapter's item listener, so onClick and
 * onItemClick route back into the selection and reload methods below.
 */
public class DialogMusicPicker extends DialogFragment implements View.OnClickListener, OnItemClickListener {
    //Common
    private Activity activity;
    /**
     * Created in onCreateDialog; every view in this class is looked up through it, so the init
     * methods must run after it exists.
     */
    private Dialog dialog;
    //Data
    private String sort = MediaStore.Audio.Media.DATE_ADDED + " DESC", currentFolderNameKey = "ALL_FILES_FOLDER_NAME_KEY", mainTitle;
    /**
     * listData is in display order, and adapter positions index straight into it; listDataSelected
     * keeps selection order, and its size gives each newly selected track its number.
     */
    private ArrayList<MusicInfo> listData, listDataSelected;
    //UI
    private ImageView ivLeft, ivDropdown, ivRight, ivRight2;
    private TextView tvTitle, tvEmpty;
    private RecyclerView rv;
    private LoadingView loadingView;
    private View layoutTitle;
    //Adapter
    private MusicAdapter adapter;
    //Listener
    private final OnMusicPickerListener onMusicPickerListener;
    //Other
    private int min = 0, max = 0;
    /**
     * onlyMP3 keeps only mp3 and 3gp files, and ignoreMP3 drops mp3 files. If both are set, the
     * loader applies onlyMP3. Either flag hides the folder dropdown and the file-picker button.
     */
    private boolean onlyMP3 = false, ignoreMP3 = false;

    /**
     * Leaves the listener null, which onCreate treats as the signal to close at once.
     */
    public DialogMusicPicker() {
        this(null);
    }

    public DialogMusicPicker(OnMusicPickerListener onMusicPickerListener) {
        this.onMusicPickerListener = onMusicPickerListener;
    }

    /**
     * A min of 0 means single-pick mode, and a max of 0 means no upper limit, so min 2 with max 0
     * accepts two or more tracks.
     */
    public void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setOnlyMP3() {
        onlyMP3 = true;
    }

    public void setIgnoreMP3() {
        ignoreMP3 = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onMusicPickerListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //Common
        activity = getActivity();
        mainTitle = getString(R.string.all_music);
        //Dialog
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_music_picker);
        // Acts on ACTION_UP only and consumes the key, so back() can clear a selection before it
        // closes the dialog.
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                back();
                return true;
            }
            return false;
        });
        dialog.show();
        /*AD*/
        FrameLayout adUnit = dialog.findViewById(R.id.layout_ad);
        String adUnitId = getString(R.string.ads_id_native);
        int s = getResources().getDimensionPixelSize(R.dimen.padding_normal);
        /*UI*/
        initUI();
        /*Theme*/
        initTheme();
        /*Data*/
        initData();
        /*Listener*/
        initListener();
        return dialog;
    }

    //----- INIT -----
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
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, view -> {
            AnimationHelper.setAnimationClick(view);
            back();
        }, R.drawable.ic_sort_longer, view -> {
            AnimationHelper.setAnimationClick(view);
            // The right header button sorts while nothing is selected and confirms once something
            // is.
            if (listDataSelected.isEmpty()) {
                sort();
            } else {
                // Example with min 2 and max 5: one selected fails the check and, being below min,
                // shows the at-least message; six fails and shows the at-most message; three
                // passes. With max 0, any count at or above min passes.
                if ((listDataSelected.size() >= min && max == 0) || (listDataSelected.size() >= min && listDataSelected.size() <= max)) {
                    onMusicPickerListener.onSuccessful(listDataSelected);
                    dismiss();
                } else {
                    if (listDataSelected.size() < min) {
                        PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_least_s_items), "" + min));
                    } else {
                        PopupViewHelper.showMessage(activity, String.format(getString(R.string.please_select_at_most_s_items), "" + max));
                    }
                }
            }
        }, mainTitle);
        // Caps the title width using the screen width minus six normal paddings and a fixed 120dp,
        // so a long folder name cannot crowd the header's side content.
        tvTitle.setMaxWidth(ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 6 - DPIUtils.dpToPx(activity, 120));
        // The external file picker is offered only in single-pick mode without an extension
        // filter, because its result skips both the min check and the extension check.
        ivRight2.setVisibility((min == 0 && !onlyMP3 && !ignoreMP3) ? View.VISIBLE : View.GONE);
        tvEmpty.setText(getString(onlyMP3 || ignoreMP3 ? R.string.no_data_suitable : R.string.there_are_no_items));
        if (onlyMP3 || ignoreMP3) {
            ivDropdown.setVisibility(View.GONE);
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setImageViewBlack(activity, ivDropdown);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        ThemeHelper.setLoadingView(activity, loadingView);
    }

    private void initData() {
        // Disables the header controls until the loader posts back, so sorting or switching
        // folders cannot start a second load while one is running.
        showProcessing();
        //Init data
        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        //Clear old
        rv.setAdapter(null);
        //Start load data
        new Thread(() -> {
            final String[] PROJECTION = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST};
            //Audio info
            String id;
            String path;
            String name;
            String album;
            long duration;
            File file;
            //Load from MediaStore
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, PROJECTION[2] + " != ''", null, sort);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //Get path
                    path = cursor.getString(cursor.getColumnIndex(PROJECTION[1]));
                    //Get file
                    file = new File(path);
                    //Check current folder
                    if (!currentFolderNameKey.equals("ALL_FILES_FOLDER_NAME_KEY")) {
                        File folder = file.getParentFile();
                        String folderName = folder.getPath().replace(folder.getParent() + File.separator, "");
                        if (!currentFolderNameKey.equals(folderName)) {
                            continue;
                        }
                    }
                    try {
                        //Get info
                        id = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
                        name = FileUtils.getBaseName(file.getName());
                        album = cursor.getString(cursor.getColumnIndex(PROJECTION[4]));
                        // Duration is read as a string and parsed; a null or non-numeric value
                        // throws NumberFormatException, and the catch below skips that row.
                        duration = Long.parseLong(cursor.getString(cursor.getColumnIndex(PROJECTION[3])));
                        // Tracks with zero or negative duration are never listed.
                        if (duration > 0) {
                            if (!onlyMP3 && !ignoreMP3) {
                                listData.add(new MusicInfo(file, id, duration, name, album, false, false, 0));
                            } else {
                                if (onlyMP3) {
                                    if (FileUtils.getFileExtension(file).equals("mp3") || FileUtils.getFileExtension(file).equals("3gp")) {
                                        listData.add(new MusicInfo(file, id, duration, name, album, false, false, 0));
                                    }
                                } else {
                                    if (!FileUtils.getFileExtension(file).equals("mp3")) {
                                        listData.add(new MusicInfo(file, id, duration, name, album, false, false, 0));
                                    }
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                //Close cursor
                cursor.close();
            }
            //End load data
            activity.runOnUiThread(() -> {
                //Check valid
                if (getContext() != null) {
                    //Stop loading
                    hideProcessing();
                    //Set up adapter
                    adapter = new MusicAdapter(activity, listData, getResources().getDimensionPixelSize(R.dimen.file_icon_size_music), true);
                    adapter.setOnItemClickListener(this);
                    rv.setLayoutManager(new LinearLayoutManager(activity));
                    rv.setAdapter(adapter);
                }
            });
        }).start();
    }

    /**
     * The folder dropdown is wired only without extension filters, matching initUI, which hides it
     * in that case.
     */
    private void initListener() {
        if (!onlyMP3 && !ignoreMP3) {
            layoutTitle.setOnClickListener(this);
        }
        ivRight2.setOnClickListener(this);
    }

    //----- ITEM CLICK -----
    private void initItemClick(final int position) {
        //Get item
        MusicInfo info = listData.get(position);
        //Click
        if (info.getFile().exists() && info.getFile().length() > 0) {
            if (min == 0) {
                //Send data and dismiss
                onMusicPickerListener.onSuccessful(listData.get(position));
                onMusicPickerListener.onSuccessful(listData, position);
                dismiss();
            } else {
                select(position);
            }
        } else {
            PopupViewHelper.showMessageErrorCannotUseThisFile(activity);
        }
    }

    /**
     * Toggles one track and keeps the numbers 1..n consecutive. With A=1, B=2 and C=3, deselecting
     * B (order 2, size 3) makes C 2. Deselecting the highest number skips the renumbering loop.
     */
    private void select(int position) {
        //Get item
        MusicInfo info = listData.get(position);
        //Select
        if (info.isSelected()) {
            int selectedOder = info.getNumOfSelected();
            int size = listDataSelected.size();
            //Remove selected
            listDataSelected.remove(info);
            info.setSelected(false);
            info.setNumOfSelected(0);
            //Replace num of selected
            if (selectedOder < size) {
                for (int i = 0; i < listData.size(); i++) {
                    MusicInfo infoVideo = listData.get(i);
                    if (infoVideo.getNumOfSelected() > selectedOder) {
                        infoVideo.setNumOfSelected(infoVideo.getNumOfSelected() - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            //Add selected
            listDataSelected.add(info);
            info.setSelected(true);
            // The number is the new list size, so the first selected track is 1.
            info.setNumOfSelected(listDataSelected.size());
        }
        adapter.notifyItemChanged(position);
        //Update UI
        updateUIAfterSelect();
    }

    /**
     * While a selection exists the folder title is disabled and its dropdown hidden, since a
     * folder change would reload and discard the selection.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.isEmpty()) {
            tvTitle.setText(mainTitle);
            ivRight.setImageResource(R.drawable.ic_sort_longer);
            if (!onlyMP3 && !ignoreMP3) {
                ivDropdown.setVisibility(View.VISIBLE);
            }
            // Re-enabled even in filtered modes, where no click listener is attached to it.
            layoutTitle.setEnabled(true);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), "" + listDataSelected.size()));
            ivRight.setImageResource(R.drawable.ic_circle_done_fill);
            if (!onlyMP3 && !ignoreMP3) {
                ivDropdown.setVisibility(View.GONE);
            }
            layoutTitle.setEnabled(false);
        }
    }

    //----- FUNCTION -----
    private void back() {
        // Back works in two steps: the first press clears any selection, and a press with nothing
        // selected dismisses.
        if (listDataSelected.isEmpty()) {
            //Hide dialog
            dismiss();
        } else {
            //Clear selected
            for (int i = 0; i < listData.size(); i++) {
                MusicInfo info = listData.get(i);
                if (info.isSelected()) {
                    info.setSelected(false);
                    info.setNumOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            //Update list and UI
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    private void sort() {
        // Three parallel arrays share one index, and the loop below walks exactly three entries.
        final int[] IC = new int[]{R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
        final int[] TITLE = new int[]{R.string.date, R.string.size, R.string.name};
        final String[] SORT = new String[]{MediaStore.Audio.Media.DATE_ADDED + " DESC", MediaStore.Audio.Media.SIZE + " DESC", MediaStore.Audio.Media.TITLE + " COLLATE UNICODE"};
        //Init popup
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));
        for (int i = 0; i < 3; i++) {
            addActionSort(popupMenu, IC[i], TITLE[i], SORT[i]);
        }
        popupMenu.show();
    }

    private void addActionSort(PopupMenu popupMenu, int ic, int title, String sortType) {
        // Passes false for the sort already in use and true for the others. Choosing one stores it
        // and reloads through initData.
        popupMenu.addAction(ic, getString(title), !sort.equals(sortType), view -> {
            sort = sortType;
            //Sort and reload UI
            initData();
        });
    }

    /**
     * The alpha refresh follows the enabled changes so each control's look is reapplied after its
     * state changes.
     */
    private void showProcessing() {
        //Loading data -> disable interact
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        ivRight2.setEnabled(false);
        layoutTitle.setEnabled(false);
        //Update UI
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        //Show notify text
        dialog.findViewById(R.id.empty).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        //End loading -> can interact
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        ivRight2.setEnabled(true);
        layoutTitle.setEnabled(true);
        //Update UI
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

    //----- LISTENER -----
    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        if (view.getId() == R.id.layout_title) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaFolderPicker")) {
                // The folder picker receives the audio URI, a projection and the current key. Its
                // callback stores the new key and title, then reloads the list.
                new DialogMediaFolderPicker(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE}, currentFolderNameKey, getString(R.string.all_music), info -> {
                    currentFolderNameKey = info.getFolderNameKey();
                    //Update UI
                    mainTitle = info.getFolderNameStr();
                    tvTitle.setText(mainTitle);
                    //Init data again
                    initData();
                }).show(getChildFragmentManager(), "DialogMediaFolderPicker");
            }
        } else if (view.getId() == R.id.iv_right_2) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                // The chosen file is wrapped in a MusicInfo with only the file set and returned at
                // once, with no duration or extension checks.
                DialogFilePicker dialogFilePicker = new DialogFilePicker(file -> {
                    MusicInfo info = new MusicInfo();
                    info.setFile(file);
                    onMusicPickerListener.onSuccessful(info);
                    dismiss();
                });
                dialogFilePicker.setPickType(5);
                dialogFilePicker.show(getChildFragmentManager(), "DialogFilePicker");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        initItemClick(position);
    }

    /**
     * The long-press menu acts on the track at this position in listData.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        //Get item
        final MusicInfo info = listData.get(position);
        //Init popup
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        // Bottom padding equals the height of the layout_ad container.
        popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(info.getFile().getName());
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), view1 -> FileHelper.openFile(activity, getChildFragmentManager(), info.getFile()));
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), view1 -> FileHelper.openFileWith(activity, info.getFile()));
        // Select runs initItemClick, so in single-pick mode it returns the track and dismisses
        // instead of marking it.
        popupMenu.addAction(R.drawable.ic_done, getString(info.isSelected() ? R.string.deselect : R.string.select), true, true, true, view1 -> initItemClick(position));
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), view1 -> FileHelper.showFileInfo(activity, info.getFile()));
        // Share is enabled only when the path is a regular file.
        popupMenu.addAction(R.drawable.ic_send, getString(R.string.share), info.getFile().isFile(), view1 -> IntentHelper.shareFile(activity, info.getFile()));
        popupMenu.show();
    }
}
