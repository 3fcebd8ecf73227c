/*
 * A full-screen dialog fragment that lists the image, video and audio files found directly inside
 * one or more folders in a three-column staggered grid, and lets the user open, select, sort,
 * rename, share and delete them. onCreateDialog builds and shows the dialog, then initUI wires the
 * header buttons, initTheme colours the views, and initData scans the folders on a background
 * thread and hands the filtered, sorted list to a MediaAdapter on the UI thread. Selection state
 * is shared between listData, which holds every shown item, and listDataSelected, which holds the
 * picked items in order. Each MediaInfo's numOfSelected holds its 1-based place in that order. A
 * tap opens the media slider when nothing is selected and toggles selection otherwise. Deletions
 * update the list and adapter on the UI thread, delete the file on a worker thread and report the
 * removed position to onIntActionListener.
 */
package com.ixvovik.dialog.file;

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

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.media.MediaAdapter;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnIntActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.comparator.FileComparatorAZ;
import com.ixvovik.comparator.FileComparatorBiggerFirst;
import com.ixvovik.comparator.FileComparatorNewerFirst;
import com.ixvovik.constant.PopupMenuConstant;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.media.DialogMediaSlider;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.encrypt.Base64Utils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class DialogMyFiles extends DialogFragment implements OnItemClickListener {

    /**
     * Set in onCreateDialog and used as the context for popups, helpers and the runOnUiThread
     * hand-off from the scan thread.
     */
    private Activity activity;
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView tvTitle;
    private RecyclerView rv;
    private LoadingView loadingView;


    /**
     * The same list object is given to the adapter and to the media slider, so each removal here
     * must be matched by notifyItemRemoved at the same index.
     */
    private ArrayList<MediaInfo> listData;
    /**
     * Picked items in the order they were picked; an empty list means normal mode, and a non-empty
     * one switches the header, taps and back key into selection mode.
     */
    private ArrayList<MediaInfo> listDataSelected;
    private MediaAdapter adapter;
    /**
     * Orders the raw folder entries in initData before they are filtered; the default of newest
     * first matches the date label set in onCreateDialog.
     */
    private Comparator<File> comparator = new FileComparatorNewerFirst();
    /**
     * Holds the localized label of the active sort so sort() can disable the option that is
     * already in use.
     */
    private String comparatorStr;
    /**
     * A single folder to scan; when it is empty and no list of folders was given, initData
     * replaces it with the saved location from FileController.
     */
    private String location;
    /**
     * Folders whose direct children are scanned; if it is still empty when initData runs, location
     * is added as its only entry.
     */
    private ArrayList<String> listLocation = new ArrayList<>();

    /**
     * Receives the adapter position of each item removed, from a delete here or from the slider.
     */
    private OnIntActionListener onIntActionListener;
    private OnAnyScreenActionListener onAnyScreenActionListener;
    private Dialog dialog;

    /**
     * The no-argument form leaves both location and listLocation empty, so the saved location is
     * scanned.
     */
    public DialogMyFiles() {
        this.location = "";
    }

    public DialogMyFiles(String location) {
        this.location = location;
    }

    /**
     * location stays empty because initData only uses it when listLocation is empty.
     */
    public DialogMyFiles(ArrayList<String> listLocation) {
        this.location = "";
        this.listLocation = listLocation;
    }

    public DialogMyFiles(OnIntActionListener onIntActionListener) {
        this.location = "";
        this.onIntActionListener = onIntActionListener;
    }

    public DialogMyFiles(String location, OnIntActionListener onIntActionListener) {
        this.location = location;
        this.onIntActionListener = onIntActionListener;
    }

    public DialogMyFiles(String location, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.location = location;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    public DialogMyFiles(ArrayList<String> listLocation, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.location = "";
        this.listLocation = listLocation;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * initUI must run before initData, because showProcessing inside initData touches ivLeft,
     * ivRight and loadingView, which are looked up only in initUI.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        comparatorStr = getString(R.string.date);

        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_my_files);
        // Returning true on the key-up consumes the back key, so back() alone decides whether to
        // clear the selection or dismiss.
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

        // The native ad fills layout_ad; the long-press menu later uses that view's height as its
        // bottom padding so it sits above the ad.
        AdmobAd.loadAdmobNative(activity, ((FrameLayout) dialog.findViewById(R.id.layout_ad)), getString(R.string.ad_id_native), false, getResources().getDimensionPixelSize(R.dimen.spacing_normal));

        initUI();
        initTheme();
        initData();
        return dialog;
    }

    private void initUI() {
        ivLeft = dialog.findViewById(R.id.iv_left);
        ivRight = dialog.findViewById(R.id.iv_right);
        tvTitle = dialog.findViewById(R.id.tv_title);
        rv = dialog.findViewById(R.id.rv);
        loadingView = dialog.findViewById(R.id.loading_view);

        // The left arrow runs the same back() logic as the hardware back key; the right button's
        // action depends on whether anything is selected.
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                back();
            }
        }, R.drawable.ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // Every selected file is checked for write access first, so if any one fails the
                // check, nothing is deleted and only a message is shown.
                if (!listDataSelected.isEmpty()) { //show 1 option: delete
                    for (int i = 0; i < listDataSelected.size(); i++) {
                        MediaInfo info = listDataSelected.get(i);
                        if (!info.file.canWrite()) { //1 trong cac item be select khong xoa dc
                            PopupViewHelper.showMessage(activity, getString(R.string.cannot_delete_selected_items));
                            return;
                        }
                    }

                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    // The plural or singular string is chosen by count; for example, 3 selected
                    // gives confirm_delete_s_items filled with "3".
                    popupView.setDone(String.format(getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item), "" + listDataSelected.size()), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            handleRemoveData();
                        }
                    });
                } else { //show 2 item: select all + sort
                    PopupMenu menu = new PopupMenu(activity);
                    menu.setPosition(PopupMenuConstant.TOP_RIGHT);
                    // Padding the menu by the header's height places it just below the header.
                    menu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
                    menu.setTransparent();
                    menu.addAction(R.drawable.ic_sort_longer, getString(R.string.sort), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sort();
                        }
                    });
                    // The action is disabled on an empty list. Already-selected items are skipped
                    // because select() would toggle them off, so new picks are numbered on from
                    // the current count.
                    menu.addAction(R.drawable.ic_done, getString(R.string.select_all), !listData.isEmpty(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (int i = 0; i < listData.size(); i++) {
                                MediaInfo info = listData.get(i);
                                if (!info.selected) select(i);
                            }
                        }
                    });
                    menu.show();
                }
            }
        }, getString(R.string.my_files));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.loading));
        ThemeHelper.setImageViewSecondary(activity, ((ImageView) dialog.findViewById(R.id.iv_empty)));
        ThemeHelper.setTextViewSecondary(activity, ((TextView) dialog.findViewById(R.id.tv_empty)));
    }

    /**
     * Runs on open and after each sort choice. It replaces listData and listDataSelected with new
     * lists and builds a new adapter, so earlier selections are not carried over.
     */
    private void initData() {
        showProcessing();

        listData = new ArrayList<>();
        listDataSelected = new ArrayList<>();
        if (StringUtils.isStringNull(location) && listLocation.isEmpty()) location = FileController.getSavedLocation(activity);
        if (listLocation.isEmpty()) listLocation.add(location);

        // Listing and reading files happens off the UI thread; results are written to the field
        // list and shown only through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field; the field is reached as
                // DialogMyFiles.this.listData.
                ArrayList<File> listData = new ArrayList<>();

                //Get all data from all locations
                for (int i = 0; i < listLocation.size(); i++) {
                    // A folder that does not exist, or whose listFiles returns null or no entries,
                    // adds nothing.
                    File file = new File(listLocation.get(i));
                    if (file.exists()) {
                        File[] children = file.listFiles();
                        if (children != null && children.length > 0) {
                            listData.addAll(Arrays.asList(children));
                        }
                    }
                }

                File[] listArr = listData.toArray(new File[0]);
                if (listArr.length > 0) {
                    // All entries are sorted before filtering, so the media that remain keep the
                    // comparator's order.
                    Arrays.sort(listArr, comparator);

                    for (File file : listArr) {
                        // Only non-directory files with a non-zero length and a MIME type starting
                        // with image, video or audio are kept; for example, a folder or an empty
                        // .jpg is dropped.
                        if (!file.isDirectory() && file.length() != 0 && !StringUtils.isStringNull(FileUtils.getFileMimeType(file)) && (FileUtils.getFileMimeType(file).startsWith("image") || FileUtils.getFileMimeType(file).startsWith("video") || FileUtils.getFileMimeType(file).startsWith("audio"))) {
                            // The id is the Base64 form of the path, and rename recomputes it the
                            // same way.
                            String fileId = Base64Utils.encode(file.getPath());
                            DialogMyFiles.this.listData.add(new MediaInfo(file, fileId, false, 0));
                        }
                    }
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) { //only apply if dialog not dismissed
                            hideProcessing();

                            // Three columns with four spacings (two edges and two gaps); for
                            // example, a 1080 px screen with 24 px spacing gives (1080 - 96) / 3 =
                            // 328 px per tile.
                            int width = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 4) / 3;
                            adapter = new MediaAdapter(activity, DialogMyFiles.this.listData, width, getResources().getDimensionPixelSize(R.dimen.spacing_normal), false);
                            adapter.setOnItemClickListener(DialogMyFiles.this);
                            rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                            rv.setAdapter(adapter);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Nothing opens when DialogUtils.enableShowDialogFragment returns false for this tag in the
     * child fragment manager.
     */
    private void open(int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogMediaSlider")) {
            // The slider gets the same listData; its callback here only notifies the adapter and
            // shows the empty view, and does not itself remove anything from listData.
            new DialogMediaSlider(listData, position, false, new OnIntActionListener() {
                @Override
                public void onAction(int removedPosition) {
                    adapter.notifyItemRemoved(removedPosition);
                    if (listData.isEmpty()) dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    if (onIntActionListener != null) onIntActionListener.onAction(removedPosition);
                }
            }).show(getChildFragmentManager(), "DialogMediaSlider");
        }
    }

    /**
     * Toggles one item. On deselect, items numbered above it shift down by one; for example, with
     * A=1, B=2 and C=3, deselecting B (2 < 3) turns C into 2, while deselecting C skips the loop.
     */
    private void select(int position) {
        MediaInfo info = listData.get(position);
        if (info.selected) {
            int item_1_num = info.numOfSelected;
            int listSize = listDataSelected.size();

            listDataSelected.remove(info);
            info.selected(false);
            info.numOfSelected(0);

            if (item_1_num < listSize) {
                for (int i = 0; i < listData.size(); i++) {
                    MediaInfo item = listData.get(i);
                    if (item.numOfSelected > item_1_num) {
                        item.numOfSelected(item.numOfSelected - 1);
                        adapter.notifyItemChanged(i);
                    }
                }
            }
        } else {
            // A new pick gets the list's new size as its number, so numbers run 1..n in pick
            // order.
            listDataSelected.add(info);
            info.selected(true);
            info.numOfSelected(listDataSelected.size());
        }
        adapter.notifyItemChanged(position);
        updateUIAfterSelect();
    }

    /**
     * The trash icon shows that the right button now deletes instead of opening the menu.
     */
    private void updateUIAfterSelect() {
        if (listDataSelected.isEmpty()) {
            tvTitle.setText(getString(R.string.my_files));
            ivRight.setImageResource(R.drawable.ic_more);
        } else {
            tvTitle.setText(String.format(getString(R.string.s_selected), "" + listDataSelected.size()));
            ivRight.setImageResource(R.drawable.ic_trash);
        }
    }

    /**
     * While in selection mode, back clears every mark and renumbers nothing; only back with no
     * selection closes the dialog.
     */
    private void back() {
        if (listDataSelected.isEmpty()) { //ko co item nao dc be select
            dismiss();
        } else {
            for (int i = 0; i < listData.size(); i++) {
                MediaInfo info = listData.get(i);
                if (info.selected) {
                    info.selected(false);
                    info.numOfSelected(0);
                    adapter.notifyItemChanged(i);
                }
            }
            listDataSelected.clear();
            updateUIAfterSelect();
        }
    }

    /**
     * Each option is disabled when its label equals comparatorStr. Picking one swaps the
     * comparator and reruns initData, which rescans the folders from disk.
     */
    private void sort() {
        PopupMenu menu = new PopupMenu(activity);
        menu.setPosition(PopupMenuConstant.TOP_RIGHT);
        menu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
        menu.setTransparent();
        menu.addTitle(getString(R.string.sort));
        menu.addAction(R.drawable.ic_clock, getString(R.string.date), !comparatorStr.equals(getString(R.string.date)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.date);
                comparator = new FileComparatorNewerFirst();
                initData();
            }
        });
        menu.addAction(R.drawable.ic_sort_bigger, getString(R.string.size), !comparatorStr.equals(getString(R.string.size)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.size);
                comparator = new FileComparatorBiggerFirst();
                initData();
            }
        });
        menu.addAction(R.drawable.ic_sort_az, getString(R.string.name), !comparatorStr.equals(getString(R.string.name)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comparatorStr = getString(R.string.name);
                comparator = new FileComparatorAZ();
                initData();
            }
        });
        menu.show();
    }

    /**
     * Each pass removes the first selected item found, then restarts from the top. The positions
     * reported are indices at the moment of removal; for example, with items at 2 and 5 selected,
     * it reports 2 and then 4.
     */
    private void handleRemoveData() {
        for (int i = 0; i < listData.size(); i++) {
            MediaInfo info = listData.get(i);
            if (info.selected) {
                listData.remove(i);
                adapter.notifyItemRemoved(i);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on its own thread so file I/O stays off the UI thread; the media
                        // scanner is told only after deleteFile returns.
                        FileHelper.deleteFile(info.file);
                        FileHelper.scanDeletedFile(activity, info.file);
                    }
                }).start();
                if (onIntActionListener != null) onIntActionListener.onAction(i);
                handleRemoveData(); //=> do position of items reduces 1 => need re-check current position
                break;
            }
        }

        // Clearing the selection returns the header to its normal title and the more icon.
        listDataSelected.clear();
        updateUIAfterSelect();
        if (listData.isEmpty()) dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
    }

    /**
     * The item leaves the list and adapter immediately, while the file deletion and media scan
     * finish later on a worker thread.
     */
    private void deleteOneItem(int position) {
        MediaInfo info = listData.get(position);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileHelper.deleteFile(info.file);
                FileHelper.scanDeletedFile(activity, info.file);
            }
        }).start();
        listData.remove(position);
        adapter.notifyItemRemoved(position);
        if (listData.isEmpty()) dialog.findViewById(R.id.empty).setVisibility(View.VISIBLE);
        if (onIntActionListener != null) onIntActionListener.onAction(position);
    }

    /**
     * The header buttons are disabled during a scan, and AlphaHelper.setAlpha is applied after
     * each change of enabled state in both showProcessing and hideProcessing.
     */
    private void showProcessing() {
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
    }

    /**
     * The empty view is shown only when the scan found no matching media.
     */
    private void hideProcessing() {
        dialog.findViewById(R.id.empty).setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);

        ivLeft.setEnabled(true);
        ivRight.setEnabled(true);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
        loadingView.stop();
    }

    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
    }

    /**
     * A tap opens the slider in normal mode and toggles selection in selection mode.
     */
    @Override
    public void onItemClick(View v, final int position) {
        if (listDataSelected.isEmpty()) open(position);
        else select(position);
    }

    @Override
    public void onItemLongClick(View v, final int position) {
        MediaInfo info = listData.get(position);

        if (listDataSelected.isEmpty()) {
            PopupMenu menu = new PopupMenu(activity);
            menu.setPosition(PopupMenuConstant.BOTTOM_LEFT);
            menu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
            menu.setTransparent();
            menu.addTitle(info.file.getName());
            menu.addAction(R.drawable.ic_transparent, getString(R.string.open), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(position);
                }
            });
            menu.addAction(R.drawable.ic_transparent, getString(R.string.open_with), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.openFileWith(activity, info.file);
                }
            });
            menu.addAction(R.drawable.ic_done, getString(R.string.select), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            menu.addAction(R.drawable.ic_edit, getString(R.string.rename), info.file.canWrite(), new View.OnClickListener() { //ko phai cai nao cx co quyen rename
                @Override
                public void onClick(View v) {
                    // After a rename, the scanner is told that the old path is gone and the new
                    // one was added; the same MediaInfo is then updated in place with the new file
                    // and recomputed id.
                    FileHelper.renameFile(activity, info.file, new OnFileActionListener() {
                        @Override
                        public void onAction(File file) {
                            FileHelper.scanDeletedFile(activity, info.file);
                            FileHelper.scanAddedFile(activity, file);

                            info.file(file);
                            info.fileId(Base64Utils.encode(file.getPath()));
                            adapter.notifyItemChanged(position);
                        }
                    });
                }
            });
            menu.addAction(R.drawable.ic_info, getString(R.string.info), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.showFileInfo(activity, info.file);
                }
            });
            menu.addAction(R.drawable.ic_share, getString(R.string.share), info.file.isFile(), new View.OnClickListener() { //only share file, can strictly share
                @Override
                public void onClick(View v) {
                    IntentHelper.shareFile(activity, info.file);
                }
            });
            // Delete is enabled only for writable files and asks for confirmation before
            // deleteOneItem runs.
            menu.addAction(R.drawable.ic_trash, getString(R.string.delete), info.file.canWrite(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            deleteOneItem(position);
                        }
                    });
                }
            });
            menu.show();
        } else {
            select(position);
        }
    }

    /**
     * The listener is notified before the framework's own dismiss handling runs.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (onAnyScreenActionListener != null) onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
