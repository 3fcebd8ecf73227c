/*
 * Shows the media files (image, video, audio) found in one or more folders as a three-column grid
 * inside a full dialog, with open, rename, share, delete, sort and multi-select. onCreateDialog
 * builds the views and then calls initData, which scans the folders on a background thread, sorts
 * and filters the files into listData and installs a new MediaAdapter on the UI thread. Taps and
 * long presses come back through onItemClick and onItemLongClick, which either act on one item or
 * toggle it in listDataSelected. Deletions, renames and sort changes update listData and the
 * adapter together, and removal indices are passed to the optional OnIntActionListener.
 */
package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.valdelix.R;
import com.valdelix.adapter.MediaAdapter;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnIntActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.comparator.FileComparatorAZ;
import com.valdelix.comparator.FileComparatorBiggerFirst;
import com.valdelix.comparator.FileComparatorNewerFirst;
import com.valdelix.controller.FileController;
import com.valdelix.helper.AlphaHelper;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MediaInfo;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.EncodeUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.ScreenUtils;
import com.valdelix.util.StringUtils;
import com.valdelix.view.LoadingView;
import com.valdelix.view.popup.PopupMenu;
import com.valdelix.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DialogLibrary extends DialogFragment implements OnItemClickListener {
    /**
     * Single folder to scan; an empty or null value means initData falls back to the saved
     * location from FileController, but only when listLocation is also empty.
     */
    private String location;
    /**
     * Folders scanned by initData; a single location is appended here on the first load, so later
     * reloads do not append it again.
     */
    private ArrayList<String> listLocation = new ArrayList<>();
    private Activity activity;
    private Dialog dialog;
    /**
     * Order used by initData before filtering; newest first by default, which matches
     * comparatorStr being set to the date label in onCreateDialog.
     */
    private Comparator<File> comparator = new FileComparatorNewerFirst();
    /**
     * Items shown by the adapter; positions here are the same as adapter positions, so every
     * removal must be followed by notifyItemRemoved at the same index.
     */
    private ArrayList<MediaInfo> listData;
    /**
     * Selected items in the order they were picked; each one's numOfSelected is its 1-based place
     * in this list, and an empty list means the dialog is not in selection mode.
     */
    private ArrayList<MediaInfo> listDataSelected;
    private MediaAdapter adapter;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private RecyclerView rv;
    private LoadingView loadingView;
    private OnIntActionListener onIntActionListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Label of the active sort, compared with the date, size and name strings to disable the menu
     * entry for the sort already in use.
     */
    private String comparatorStr;

    /**
     * Uses an empty location so initData reads the saved location; this is also the form the
     * framework uses when it recreates the fragment, and then no listener is set.
     */
    public DialogLibrary() {
        location = "";
    }

    public DialogLibrary(OnIntActionListener onIntActionListener) {
        location = "";
        this.onIntActionListener = onIntActionListener;
    }

    public DialogLibrary(String location) {
        this.location = location;
    }

    public DialogLibrary(String location, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.location = location;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public DialogLibrary(String location, OnIntActionListener onIntActionListener) {
        this.location = location;
        this.onIntActionListener = onIntActionListener;
    }

    /**
     * Several folders are merged into one grid; location stays empty and is not added because
     * listLocation is not empty.
     */
    public DialogLibrary(ArrayList<String> listLocation) {
        location = "";
        this.listLocation = listLocation;
    }

    public DialogLibrary(ArrayList<String> listLocation, OnAnyScreenActionListener onAnyScreenActionListener) {
        location = "";
        this.listLocation = listLocation;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        comparatorStr = getString(R.string.date);
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_library);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handling only ACTION_UP runs back() once per press, and returning true consumes
                // the key so the dialog is not cancelled directly; back() first leaves selection
                // mode and only dismisses when nothing is selected.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    back();
                    return true;
                }
                return false;
            }
        });

        dialog.show();
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        String idAdNative = getString(R.string.ads_id_native);
        int paddingNormal = getResources().getDimensionPixelSize(R.dimen.padding_normal);
        initUI();
        initTheme();
        initData();
        return dialog;
    }

    /**
     * The header's right button has two roles chosen at click time: with items selected it deletes
     * them (its icon is the trash set by updateUIAfterSelect), otherwise it opens a menu with sort
     * and select all.
     */
    private void initUI() {
        ivLeft = dialog.findViewById(R.id.iv_left);
        ivRight = dialog.findViewById(R.id.iv_right);
        tvTitle = dialog.findViewById(R.id.tv_title);
        rv = dialog.findViewById(R.id.rv);
        loadingView = dialog.findViewById(R.id.loading_view);
        HeaderViewHelper.setup(activity,
                dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        back();
                    }
                },
                R.drawable.ic_more,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        // Deletion is all or nothing: if any selected file cannot be written, a
                        // message is shown and no confirmation appears.
                        if (!listDataSelected.isEmpty()) {
                            for (int i = 0; i < listDataSelected.size(); i++) {
                                MediaInfo mediaInfo = listDataSelected.get(i);
                                if (!mediaInfo.getFile().canWrite()) {
                                    PopupViewHelper.showMessage(activity, getString(R.string.cannot_delete_selected_items));
                                    return;
                                }
                            }
                            PopupView popupView = new PopupView(activity);
                            popupView.show();
                            popupView.setDone(
                                    String.format(
                                            getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item),
                                            listDataSelected.size() + ""
                                    ),
                                    getString(R.string.cancel),
                                    getString(R.string.ok),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            popupView.dismiss();
                                            handleRemoveData();
                                        }
                                    });
                        } else {
                            PopupMenu popupMenu = new PopupMenu(activity);
                            popupMenu.setPosition(4);
                            popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
                            popupMenu.setTransparent();
                            popupMenu.addAction(R.drawable.ic_sort_longer, getString(R.string.sort), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sort();
                                }
                            });
                            // Select all is disabled on an empty grid; it only selects items not
                            // yet selected, so existing selection numbers stay and new ones
                            // continue from the current count.
                            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select_all), !listData.isEmpty(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    for (int i = 0; i < listData.size(); i++) {
                                        MediaInfo mediaInfo = listData.get(i);
                                        if (!mediaInfo.isSelected()) {
                                            select(i);
                                        }
                                    }
                                }
                            });
                            popupMenu.show();
                        }
                    }
                },
                getString(R.string.library));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.loading));
        ThemeHelper.setImageViewGray(activity, dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewGray(activity, dialog.findViewById(R.id.tv_empty));
    }

    /**
     * Also used to reload after a sort change; it replaces listData and listDataSelected with new
     * lists and builds a new adapter, so any selection is dropped.
     */
    private void initData() {
        showProcessing();
        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        if (StringUtils.isStringNull(location) && listLocation.isEmpty()) {
            location = FileController.getSavedLocation(activity);
        }
        if (listLocation.isEmpty()) {
            listLocation.add(location);
        }

        // File listing, sorting and mime checks run off the UI thread; listData is filled here and
        // only handed to the adapter afterwards on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<File> listFile = new ArrayList<>();
                for (int i = 0; i < listLocation.size(); i++) {
                    File fileLocation = new File(listLocation.get(i));
                    // Missing folders are skipped and listFiles may return null, so neither case
                    // stops the scan of the other folders.
                    if (fileLocation.exists()) {
                        File[] files = fileLocation.listFiles();
                        if (files != null && files.length > 0) {
                            listFile.addAll(Arrays.asList(files));
                        }
                    }
                }
                File[] files = listFile.toArray(new File[0]);
                if (files.length > 0) {
                    // Sorting happens on the whole merged array before filtering, so items from
                    // different folders are interleaved in one order.
                    Arrays.sort(files, comparator);
                    for (File file : files) {
                        // Directories and zero-length files are skipped; a file is kept only when
                        // its mime type is known and starts with image, video or audio.
                        if (!file.isDirectory() && file.length() != 0) {
                            if (!StringUtils.isStringNull(FileUtils.getFileMimeType(file))
                                    && (FileUtils.getFileMimeType(file).startsWith("image")
                                    || FileUtils.getFileMimeType(file).startsWith("video")
                                    || FileUtils.getFileMimeType(file).startsWith("audio"))) {
                                // The id is the Base64 of the path, so rename must recompute it
                                // when the path changes.
                                String fileId = EncodeUtils.encodeToBase64(file.getPath());
                                listData.add(new MediaInfo(file, fileId, false, 0));
                            }
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached by the time the scan finishes; getResources
                        // needs an attached fragment, so the UI step is skipped then.
                        if (getContext() != null) {
                            hideProcessing();
                            // Cell width is the screen minus four normal paddings, split over
                            // three columns with integer division, e.g. 1080 px wide and 16 px
                            // padding gives (1080 - 64) / 3 = 338 px.
                            int screenWidth = ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 4;
                            int spanCount = 3;
                            screenWidth /= spanCount;
                            int paddingNormal = getResources().getDimensionPixelSize(R.dimen.padding_normal);
                            adapter = new MediaAdapter(activity, listData, screenWidth, paddingNormal, false);
                            adapter.setOnItemClickListener(DialogLibrary.this);
                            rv.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The tag check keeps a second slider from opening while one is already shown. The slider gets
     * listData itself and the tapped position.
     */
    private void open(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaSlider")) {
            DialogMediaSlider dialogMediaSlider = new DialogMediaSlider(listData, position, false, new OnIntActionListener() {
                @Override
                public void onAction(int removedPosition) {
                    adapter.notifyItemRemoved(removedPosition);
                    if (listData.isEmpty()) {
                        dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    }
                    if (onIntActionListener != null) {
                        onIntActionListener.onAction(removedPosition);
                    }
                }
            });
            dialogMediaSlider.show(getChildFragmentManager(), "DialogMediaSlider");
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Outside selection mode a tap opens the slider; once anything is selected, taps toggle
        // selection instead.
        if (listDataSelected.isEmpty()) {
            open(position);
        } else {
            select(position);
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        // The item is read before the menu is built, so each action closes over this MediaInfo and
        // position.
        MediaInfo mediaInfo = listData.get(position);
        if (listDataSelected.isEmpty()) {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(0);
            // The menu is placed above the ad area by padding its bottom by that layout's height.
            popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
            popupMenu.setTransparent();
            popupMenu.addTitle(mediaInfo.getFile().getName());
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(position);
                }
            });
            popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.openFileWith(activity, mediaInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Rename and delete are enabled only for writable files; share only when the entry is
            // a regular file.
            popupMenu.addAction(R.drawable.ic_edit, getString(R.string.rename), mediaInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.renameFile(activity, mediaInfo.getFile(), new OnFileActionListener() {
                        @Override
                        public void onAction(File file) {
                            // The media scanner is told the old path is gone and the new one
                            // exists; the same MediaInfo object is updated, so only this position
                            // needs redrawing.
                            FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
                            FileHelper.scanAddedFile(activity, file);
                            mediaInfo.setFile(file);
                            mediaInfo.setFileId(EncodeUtils.encodeToBase64(file.getPath()));
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.showFileInfo(activity, mediaInfo.getFile());
                }
            });

            popupMenu.addAction(R.drawable.ic_send, getString(R.string.share), mediaInfo.getFile().isFile(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.shareFile(activity, mediaInfo.getFile());
                }
            });
            popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), mediaInfo.getFile().canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(
                            getString(R.string.confirm_delete_item),
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupView.dismiss();
                                    deleteOneItem(position);
                                }
                            });
                }
            });
            popupMenu.show();
        } else {
            select(position);
        }
    }

    /**
     * Toggles one item. Selecting appends it and numbers it with the new count; deselecting
     * removes it and closes the gap in the numbers of later picks.
     */
    private void select(int position) {
        MediaInfo mediaInfo = listData.get(position);
        if (!mediaInfo.isSelected()) {
            listDataSelected.add(mediaInfo);
            mediaInfo.setSelected(true);
            mediaInfo.setNumOfSelected(listDataSelected.size());
        } else {
            int prevNum = mediaInfo.getNumOfSelected();
            int currentNum = listDataSelected.size();
            listDataSelected.remove(mediaInfo);
            mediaInfo.setSelected(false);
            mediaInfo.setNumOfSelected(0);
            // Renumber the items that were selected after the removed one
            if (prevNum < currentNum) {
                for (int i = 0; i < listData.size(); i++) {
                    MediaInfo item = listData.get(i);
                    if (item.getNumOfSelected() > prevNum) {
                        item.setNumOfSelected(item.getNumOfSelected() - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        }
        // The toggled item is always redrawn, and the header title and right icon follow the new
        // count.
        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    private void updateUIAfterSelect() {
        if (listDataSelected.isEmpty()) {
            tvTitle.setText(getString(R.string.library));
            ivRight.setImageResource(R.drawable.ic_more);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size() + ""));
            ivRight.setImageResource(R.drawable.ic_trash);
        }
    }

    /**
     * Leaves selection mode by clearing every selected flag and number before emptying
     * listDataSelected; only when nothing is selected does it close the dialog.
     */
    private void back() {
        if (listDataSelected.isEmpty()) {
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                MediaInfo mediaInfo = listData.get(i);
                if (mediaInfo.isSelected()) {
                    mediaInfo.setSelected(false);
                    mediaInfo.setNumOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * Each choice sets the label and comparator and then reloads through initData, which rescans
     * the folders rather than resorting the current list.
     */
    private void sort() {
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(4);
        popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        popupMenu.setTransparent();
        popupMenu.addTitle(getString(R.string.sort));
        popupMenu.addAction(R.drawable.ic_clock, getString(R.string.date), !comparatorStr.equals(getString(R.string.date)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.date);
                comparator = new FileComparatorNewerFirst();
                initData();
            }
        });
        popupMenu.addAction(R.drawable.ic_sort_bigger, getString(R.string.size), !comparatorStr.equals(getString(R.string.size)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.size);
                comparator = new FileComparatorBiggerFirst();
                initData();
            }
        });
        popupMenu.addAction(R.drawable.ic_sort_az, getString(R.string.name), !comparatorStr.equals(getString(R.string.name)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.name);
                comparator = new FileComparatorAZ();
                initData();
            }
        });

        popupMenu.show();
    }

    /**
     * Removes the first selected item it finds, then calls itself to scan again from index 0,
     * because indices after the removal have shifted; the break ends this loop once the nested
     * call has handled the rest.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            MediaInfo mediaInfo = listData.get(i);
            if (mediaInfo.isSelected()) {
                // The list and adapter are updated at once on the UI thread, while file deletion
                // and the media scan run on a separate thread per item.
                listData.remove(i);
                adapter.notifyItemRemoved(i);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileHelper.deleteFile(mediaInfo.getFile());
                        FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
                    }
                }).start();
                if (onIntActionListener != null) {
                    // Each reported index is the position at the time of that removal, e.g. with
                    // items 1 and 3 selected the listener receives 1 and then 2.
                    onIntActionListener.onAction(i);
                }
                handleRemoveData();
                break;
            }
        }
        // These steps run once in each nested call; the last call finds nothing selected and the
        // final state is an empty selection.
        listDataSelected.clear();
        updateUIAfterSelect();
        if (listData.isEmpty()) {
            dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
    }

    private void deleteOneItem(int position) {
        // The MediaInfo is taken before removal so the deletion thread still has its file after
        // the list entry is gone.
        MediaInfo mediaInfo = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(mediaInfo.getFile());
                FileHelper.scanDeletedFile(activity, mediaInfo.getFile());
            }
        }).start();
        // The list entry is removed right away without waiting for the file deletion to finish.
        listData.remove(position);
        adapter.notifyItemRemoved(position);
        if (listData.isEmpty()) {
            dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        }
        if (onIntActionListener != null) {
            onIntActionListener.onAction(position);
        }
    }

    /**
     * Both header buttons are disabled while the scan runs, so back, sort and select all cannot
     * act on a half-filled list.
     */
    private void showProcessing() {
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
    }

    private void hideProcessing() {
        // The empty view is decided here from the finished listData, before the adapter is
        // attached.
        dialog.findViewById(R.id.empty).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        loadingView.stop();
    }

    /**
     * Called after each change of the enabled flags in showProcessing and hideProcessing.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (onAnyScreenActionListener != null) {
            onAnyScreenActionListener.onDismiss();
        }
        super.onDismiss(dialog);
    }
}
