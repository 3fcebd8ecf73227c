/*
 * Shows a browsable list of the device's folders, starting at mainPath, and passes the file or
 * folder the user picks to onFileActionListener. Every navigation goes through open(), which
 * checks the folder, lists and sorts it on a worker thread into listData, and then rebuilds the
 * adapter on the UI thread. Row 0 of listData always describes the open folder itself. The header
 * back button and the hardware back key climb to the parent folder until mainPath is reached, and
 * there they dismiss the dialog. Tapping a row either enters a folder or shows a popup whose
 * Select entry depends on pickType. The comparator, the hidden-file setting and the
 * dirsIndexHistory scroll memory shape each listing.
 */
package com.ixvovik.dialog.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.picker.FilePickerAdapter;
import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.comparator.FileComparatorAZ;
import com.ixvovik.comparator.FileComparatorBiggerFirst;
import com.ixvovik.comparator.FileComparatorNewerFirst;
import com.ixvovik.constant.FileConstants;
import com.ixvovik.constant.PopupMenuConstant;
import com.ixvovik.controller.FileController;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.picker.FileInfo;
import com.ixvovik.util.file.FileSizeUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.LoadingView;
import com.ixvovik.view.popup.PopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Dialog fragment that acts as its own row-click listener, so the adapter built in open() sends
 * taps straight to onItemClick.
 */
public class DialogFilePicker extends DialogFragment implements OnItemClickListener {
    /**
     * Rows shown by the adapter. Index 0 is the header row for the open folder, and the children
     * follow in comparator order. Each open() clears and refills this list.
     */
    private final ArrayList<FileInfo> listData = new ArrayList<>();
    /**
     * Maps a folder path to the first visible row saved before leaving that folder for a child.
     * Each reload that should start at the top removes the folder's entry first.
     */
    private final LinkedHashMap<String, Integer> dirsIndexHistory = new LinkedHashMap<>();
    private String mainPath;
    private Activity activity;
    /**
     * Folder most recently passed to open(). It is assigned on the worker thread, and the header,
     * menu and click handlers read it.
     */
    private File currentFile;
    private RecyclerView rv;
    /**
     * Localized label of the active sort. The sort menu compares against it to disable the entry
     * that is already in use.
     */
    private String comparatorStr;
    /**
     * Sort order used by Arrays.sort in open(). It starts as A-Z in onCreateDialog.
     */
    private Comparator<File> comparator;
    private ImageView ivLeft, ivRight;
    private LoadingView loadingView;
    private Dialog dialog;
    /**
     * Decides the header title and which rows may be selected. It must be set before
     * onCreateDialog, because initUI reads it there.
     */
    private int pickType = FileConstants.PICK_FILE;
    private FilePickerAdapter adapter;
    /**
     * Receives the chosen file. It is final, so only the constructor can supply it.
     */
    private final OnFileActionListener onFileActionListener;

    /**
     * The framework recreates fragments through the no-argument constructor, which leaves the
     * listener null, and onCreate checks for exactly that.
     */
    public DialogFilePicker() {
        this(null);
    }

    /**
     * Starts browsing at the root directory from FileUtils unless setMainPath is called before the
     * dialog is created.
     */
    public DialogFilePicker(OnFileActionListener onFileActionListener) {
        this.mainPath = FileUtils.getRootDirectory();
        this.onFileActionListener = onFileActionListener;
    }

    public void setPickType(int type) {
        this.pickType = type;
    }

    public void setMainPath(String mainPath) {
        this.mainPath = mainPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener a selection would have nowhere to go, so the fragment is passed to
        // DialogUtils.dismissRecreated.
        if (onFileActionListener == null) DialogUtils.dismissRecreated(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity, comparator and sort label must be set before open() runs below, because
        // the worker thread and the sort menu read them.
        this.activity = requireActivity();
        this.comparator = new FileComparatorAZ();
        this.comparatorStr = getString(R.string.name);
        this.dialog = DialogUtils.getNewDialog(activity);
        this.dialog.setContentView(R.layout.dialog_file_picker);
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is consumed. Its ACTION_DOWN returns false and is
                // not handled here.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // ivLeft is disabled while a listing loads, so back presses during loading are
                    // swallowed instead of starting a second open().
                    if (ivLeft.isEnabled()) {
                        ivLeft.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        this.dialog.show();
        AdmobAd.loadAdmobNative(activity, this.dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native), false, getResources().getDimensionPixelSize(R.dimen.spacing_normal));
        // Views are bound before open(), because open() uses ivLeft, ivRight, rv and loadingView
        // right away.
        initUI();
        initTheme();
        initListener();
        // The first listing starts at mainPath with no success callback.
        open(new File(mainPath), null);
        return this.dialog;
    }

    private void initUI() {
        this.ivLeft = this.dialog.findViewById(R.id.iv_left);
        this.ivRight = this.dialog.findViewById(R.id.iv_right);
        this.rv = this.dialog.findViewById(R.id.rv);
        this.loadingView = this.dialog.findViewById(R.id.loading_view);
        // The left header button goes up one level. The right one opens the options menu. The
        // title says folder or file depending on pickType.
        HeaderViewHelper.setup(activity, this.dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // Paths are compared as strings, so the dialog closes only when the current path
                // text equals mainPath.
                if (currentFile.getPath().equals(mainPath)) {
                    dismiss();
                } else {
                    // Drops the scroll entry of the folder being left. The parent keeps its own
                    // entry, so the parent reopens where the user was.
                    dirsIndexHistory.remove(currentFile.getPath());
                    open(currentFile.getParentFile(), null);
                }
            }
        }, R.drawable.ic_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                PopupMenu popupMenu = new PopupMenu(activity);
                popupMenu.setPosition(PopupMenuConstant.TOP_RIGHT);
                popupMenu.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
                popupMenu.setTransparent();
                // Create folder is enabled only when the open folder is writable.
                popupMenu.addAction(R.drawable.ic_plus, getString(R.string.create_folder), currentFile.canWrite(), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FileHelper.createFolder(activity, currentFile, new OnFileActionListener() {
                            @Override
                            public void onAction(File file) {
                                // Removing the entry makes the reload start at the top. The
                                // success callback then scrolls to the new folder itself.
                                dirsIndexHistory.remove(currentFile.getPath());
                                open(new File(currentFile.getAbsolutePath()), new OnAnyActionListener() {
                                    @Override
                                    public void onSuccessful() {
                                        // Finds the new folder by path among the reloaded rows,
                                        // scrolls to it, marks it highlighted and redraws only
                                        // that row.
                                        for (int i = 0; i < listData.size(); i++) {
                                            if (listData.get(i).file.getPath().equals(file.getPath())) {
                                                rv.getLayoutManager().scrollToPosition(i);
                                                listData.get(i).highlight(true);
                                                adapter.notifyItemChanged(i);
                                                break;
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        });
                    }
                });
                // The icon reflects the current hidden-items setting. The click flips the stored
                // setting and relists the same folder from the top.
                popupMenu.addAction(FileController.isShowHiddenFile(activity) ? R.drawable.ic_circle_dot : R.drawable.ic_circle, getString(R.string.hidden_items), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileController.setShowHiddenFile(activity, !FileController.isShowHiddenFile(activity));
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupMenu.addAction(R.drawable.ic_sort_longer, getString(R.string.sort), new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu popupSort = new PopupMenu(activity);
                        popupSort.setPosition(PopupMenuConstant.TOP_RIGHT);
                        popupSort.setPaddingTop(dialog.findViewById(R.id.header).getHeight());
                        popupSort.setTransparent();
                        popupSort.addTitle(getString(R.string.sort));
                        // Each sort entry is disabled while it is the active sort. Choosing one
                        // swaps the comparator and its label, then reloads from the top.
                        popupSort.addAction(R.drawable.ic_clock, getString(R.string.date), !comparatorStr.equals(getString(R.string.date)), new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                comparatorStr = getString(R.string.date);
                                comparator = new FileComparatorNewerFirst();
                                dirsIndexHistory.remove(currentFile.getPath());
                                open(currentFile, null);
                            }
                        });
                        popupSort.addAction(R.drawable.ic_sort_bigger, getString(R.string.size), !comparatorStr.equals(getString(R.string.size)), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comparatorStr = getString(R.string.size);
                                comparator = new FileComparatorBiggerFirst();
                                dirsIndexHistory.remove(currentFile.getPath());
                                open(currentFile, null);
                            }
                        });
                        popupSort.addAction(R.drawable.ic_sort_az, getString(R.string.name), !comparatorStr.equals(getString(R.string.name)), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                comparatorStr = getString(R.string.name);
                                comparator = new FileComparatorAZ();
                                dirsIndexHistory.remove(currentFile.getPath());
                                open(currentFile, null);
                            }
                        });
                        popupSort.show();
                    }
                });
                // Refresh lists the folder again from disk and starts at the top.
                popupMenu.addAction(R.drawable.ic_reset, getString(R.string.refresh), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupMenu.show();
            }
        }, pickType == FileConstants.PICK_FOLDER ? getString(R.string.select_folder) : getString(R.string.select_file));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, this.dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setImageViewSecondary(activity, this.dialog.findViewById(R.id.iv_empty));
        ThemeHelper.setTextViewSecondary(activity, this.dialog.findViewById(R.id.tv_empty));
        ThemeHelper.setLoadingView(activity, this.loadingView);
    }

    /**
     * Lists folder and shows it. A null, missing or unreadable folder only produces a message and
     * leaves currentFile and the list unchanged. The optional listener's onSuccessful runs after
     * the new adapter is attached.
     */
    private void open(File folder, final OnAnyActionListener onAnyActionListener) {
        if (folder == null || !folder.exists()) {
            PopupViewHelper.showMessageErrorFileNotFound(activity);
            return;
        }
        if (!folder.canRead()) {
            PopupViewHelper.showMessage(activity, getString(R.string.unable_to_access_folder));
            return;
        }
        // Both header buttons stay disabled until the listing finishes. initButtonStatusUI applies
        // the alpha that matches their new state.
        ivLeft.setEnabled(false);
        ivRight.setEnabled(false);
        initButtonStatusUI();
        dialog.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        loadingView.start();
        // The list is emptied and the adapter detached before the worker thread refills listData.
        listData.clear();
        rv.setAdapter(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentFile = folder;
                // listFiles returns null when the folder cannot be listed. In that case listData
                // stays empty and no header row is added.
                File[] files = folder.listFiles();
                if (files != null) {
                    // The header row counts every entry, hidden ones included, and is titled with
                    // the root-folder string when folder is mainPath.
                    listData.add(new FileInfo(folder, files.length,
                            folder.getPath().equals(mainPath) ? activity.getString(R.string.root_folder) : folder.getName(),
                            folder.getPath(), "", true, false));
                    // Sorting happens before the hidden filter, so visible rows keep the
                    // comparator's order.
                    Arrays.sort(files, comparator);
                    for (File file : files) {
                        if (!file.isHidden() || FileController.isShowHiddenFile(activity)) {
                            if (file.isDirectory()) {
                                // Subfolders show their child count. With fList > 1 the plural
                                // string is used, so 0 or 1 gives the singular form and 3 gives
                                // the plural.
                                File[] list = file.listFiles();
                                int fList = list != null ? list.length : 0;
                                listData.add(new FileInfo(file, fList, file.getName(),
                                        String.format(fList > 1 ? activity.getString(R.string.s_items) : activity.getString(R.string.s_item), fList + ""),
                                        FileUtils.getFileTime(activity, file), false, false));
                            } else {
                                // Plain files carry a size string and a child count of 0.
                                listData.add(new FileInfo(file, 0, file.getName(), FileSizeUtils.getFileSizeString(file),
                                        FileUtils.getFileTime(activity, file), false, false));
                            }
                        }
                    }
                }
                // Views can only be touched on the UI thread, so all widget updates are posted
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivLeft.setEnabled(true);
                        ivRight.setEnabled(true);
                        initButtonStatusUI();
                        dialog.findViewById(R.id.loading).setVisibility(View.GONE);
                        loadingView.stop();
                        // The empty notice shows when only the header row exists (size 1). With
                        // size 0, from an unlistable folder, it stays hidden.
                        dialog.findViewById(R.id.empty).setVisibility(listData.size() == 1 ? View.VISIBLE : View.GONE);
                        // A new adapter and layout manager are built for each listing.
                        adapter = new FilePickerAdapter(activity, listData, activity.getResources().getDimensionPixelSize(R.dimen.file_icon_size));
                        adapter.setOnItemClickListener(DialogFilePicker.this);
                        rv.setLayoutManager(new LinearLayoutManager(activity));
                        rv.setAdapter(adapter);
                        // Restores the first visible row saved when the user last left this folder
                        // for a child.
                        if (dirsIndexHistory.containsKey(folder.getPath())) {
                            int index = dirsIndexHistory.get(folder.getPath());
                            rv.getLayoutManager().scrollToPosition(index);
                        }
                        // Called only after the adapter is attached, so listData indexes match the
                        // positions on screen for scrolling.
                        if (onAnyActionListener != null) {
                            onAnyActionListener.onSuccessful();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Updates the buttons' alpha to match their enabled state. It is called after each enable or
     * disable in open().
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
    }

    private void initListener() {

    }

    /**
     * Folders are entered directly, or offered in a popup when picking folders. Files always get a
     * popup with Open, Select and Info.
     */
    @Override
    public void onItemClick(View view, int position) {
        File file = listData.get(position).file;
        if (file.isDirectory()) {
            if (pickType == FileConstants.PICK_FOLDER) {
                PopupMenu popupMenu = new PopupMenu(activity);
                popupMenu.setPosition(PopupMenuConstant.BOTTOM_LEFT);
                popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
                popupMenu.setTransparent();
                popupMenu.addTitle(listData.get(position).fileName);
                // Open is disabled for row 0, the folder already open, and for folders that no
                // longer exist.
                popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open), file.exists() && position > 0, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                            // Saves the current scroll position under the current folder before
                            // going into the child, so coming back restores it.
                            dirsIndexHistory.put(currentFile.getPath(), layoutManager.findFirstVisibleItemPosition());
                        }
                        open(file, null);
                    }
                });
                popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), true, file.exists(), true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A folder is returned only when it is writable. Otherwise a message is
                        // shown and the dialog stays open.
                        if (file.canWrite()) {
                            onFileActionListener.onAction(file);
                            dismiss();
                        } else {
                            PopupViewHelper.showMessage(activity, getString(R.string.cannot_write_file));
                        }
                    }
                });
                popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), file.exists(), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileHelper.showFileInfo(activity, file);
                    }
                });
                popupMenu.show();
            } else {
                // Here row 0 also navigates. It saves and then reopens the current folder, so the
                // list reloads at the same scroll position.
                if (rv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
                    dirsIndexHistory.put(currentFile.getPath(), layoutManager.findFirstVisibleItemPosition());
                }
                open(file, null);
            }
        } else {
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(PopupMenuConstant.BOTTOM_LEFT);
            popupMenu.setPaddingBottom(dialog.findViewById(R.id.layout_ad).getHeight());
            popupMenu.setTransparent();
            popupMenu.addTitle(listData.get(position).fileName);
            popupMenu.addAction(R.drawable.ic_transparent, getString(R.string.open), file.exists(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.openFile(activity, getChildFragmentManager(), file);
                }
            });
            boolean isAllowSelect;
            // For photo, video and audio picking, a file is accepted when either the FileUtils
            // type check or its MIME type prefix matches. Other pick types accept any file.
            if (pickType == FileConstants.PICK_PHOTO) {
                isAllowSelect = FileUtils.isImage(file) || FileUtils.getFileMimeType(file).startsWith("image");
            } else if (pickType == FileConstants.PICK_VIDEO) {
                isAllowSelect = FileUtils.isVideo(activity, file) || FileUtils.getFileMimeType(file).startsWith("video");
            } else if (pickType == FileConstants.PICK_AUDIO) {
                isAllowSelect = FileUtils.isAudio(activity, file) || FileUtils.getFileMimeType(file).startsWith("audio");
            } else {
                isAllowSelect = true;
            }
            // Files can never be selected in folder-picking mode, and only existing, accepted
            // files enable Select.
            popupMenu.addAction(R.drawable.ic_done, getString(R.string.select), true, file.exists() && pickType != FileConstants.PICK_FOLDER && isAllowSelect, true, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the file before the dialog dismisses itself.
                    onFileActionListener.onAction(file);
                    dismiss();
                }
            });
            popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), file.exists(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelper.showFileInfo(activity, file);
                }
            });
            popupMenu.show();
        }
    }


    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

}
