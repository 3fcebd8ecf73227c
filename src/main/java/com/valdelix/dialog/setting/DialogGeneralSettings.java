/*
 * Shows the app's general settings as a full dialog that lists menu rows in a RecyclerView and
 * reacts to taps by matching the tapped row's title against localized strings, not by position.
 * onCreateDialog builds the window and then runs initUI, initTheme and initData in that order. Two
 * worker threads measure the saved-location folder and the cache folder, then post the sizes back
 * to the UI thread to fill in matching rows. Theme and color changes are passed on to
 * onUpdateSettingsListener. onMenuCreateListener may edit the rows after they are built, and it
 * sees every tap before the built-in handling runs.
 */
package com.valdelix.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.ads.DesaAds;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.OnMenuCreateListener;
import com.valdelix.callback.OnUpdateSettingsListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.picker.DialogFilePicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ClipboardHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.IntentHelper;
import com.valdelix.helper.MethodHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.AndroidUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.util.LanguageUtils;
import com.valdelix.view.actionsheet.ActionSheet;
import com.valdelix.view.actionsheet.ActionSheetColorPicker;
import com.valdelix.view.actionsheet.callback.OnColorPickedListener;
import com.valdelix.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;

public class DialogGeneralSettings extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private RecyclerView rv;
    private MenuAdapter adapter;
    /**
     * When false, the folder picker refuses any chosen path that contains a space. Only the
     * three-argument constructor changes it, so the two-argument one keeps it true.
     */
    private boolean enableFolderNameSpace = true;
    //listener
    private final OnMenuCreateListener onMenuCreateListener;
    private final OnUpdateSettingsListener onUpdateSettingsListener;

    /**
     * Both listeners are null here, and this is the constructor the system uses when it re-creates
     * the fragment, which is what makes onCreate close such an instance.
     */
    public DialogGeneralSettings() {
        this(null, null);
    }

    public DialogGeneralSettings(boolean enableFolderNameSpace, OnMenuCreateListener onMenuCreateListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.onMenuCreateListener = onMenuCreateListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    /**
     * Leaves enableFolderNameSpace at true, so paths with spaces are accepted.
     */
    public DialogGeneralSettings(OnMenuCreateListener onMenuCreateListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.onMenuCreateListener = onMenuCreateListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onUpdateSettingsListener == null) {
            // Turning off the dialog before dismissing means this empty instance does not build
            // its dialog, so initData never runs with null listeners.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        activity = getActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_recycler_view_margin_large);
        dialog.show();
        // initUI must run before initData because it assigns rv, which initData attaches the
        // adapter to.
        initUI();
        initTheme();
        initData();
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                dismiss();
            }
        }, getString(R.string.settings));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    private void initData() {
        // The rows made with the fourth flag set are Language, Display, File and About, and each
        // is followed by its entries. The language entry's title is the current language's name,
        // which is how onItemClick recognizes it. The two size rows start as "calculating" until
        // the worker threads replace that text.
        listData.add(new MenuInfo(0, getString(R.string.language), "", true, false, false, false));
        listData.add(new MenuInfo(0, LanguageUtils.getLanguageName(AppController.getAppLanguageId(activity)), "", false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.display), "", true, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.dark_mode), "", false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.color), "", false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.file), "", true, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.saved_location), FileController.getSavedLocation(activity), false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.delete_all_files), getString(R.string.calculating), false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.clear_cache), getString(R.string.calculating), false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.about), "", true, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.contact_us), "", false, false, false, false));
        listData.add(new MenuInfo(0, getString(R.string.share_app), "", false, false, false, false));
        // The " (ad)" suffix is part of the title, and onItemClick compares against the same
        // joined string, so both places must change together.
        listData.add(new MenuInfo(0, getString(R.string.more_apps) + " (ad)", "", false, false, false, false));
        //adapter
        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // The size loads start only after the adapter is attached, because the posted results call
        // adapter.notifyItemChanged.
        loadAllFilesSize();
        loadCacheFilesSize();
        // Called last, so the listener receives the finished list and can add, remove or reorder
        // rows. Because taps are matched by title, rows it inserts do not shift the built-in
        // handling.
        if (onMenuCreateListener != null) {
            onMenuCreateListener.onCreated(listData, adapter);
        }
    }

    /**
     * Walks the saved-location folder off the main thread and then writes the size into the
     * delete-all row on the UI thread. The row is looked up by title because its index is not
     * fixed once the listener edits the list. The loop stops at the first match.
     */
    private void loadAllFilesSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = FileSizeUtils.getFolderSize(new File(FileController.getSavedLocation(activity)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is null once the fragment is detached, and getString would
                        // throw then, so a result that arrives after the dialog closes is dropped.
                        if (getContext() != null) {
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).getTitle().equals(getString(R.string.delete_all_files))) {
                                    listData.get(i).setDescription(FileSizeUtils.getFileSizeString(size));
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Does the same as loadAllFilesSize, but for the cache directory and the clear-cache row.
     */
    private void loadCacheFilesSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long size = FileSizeUtils.getFolderSize(FileUtils.getCacheDirectory(activity));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).getTitle().equals(getString(R.string.clear_cache))) {
                                    listData.get(i).setDescription(FileSizeUtils.getFileSizeString(size));
                                    adapter.notifyItemChanged(i);
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The listener is told about the tap first, and the built-in branches below still run
        // afterward for the same tap.
        if (onMenuCreateListener != null) {
            onMenuCreateListener.onItemClick(position, listData, adapter);
        }
        if (listData.get(position).getTitle().equals(LanguageUtils.getLanguageName(AppController.getAppLanguageId(activity)))) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogChangeLanguage")) {
                DialogChangeLanguage dialogChangeLanguage = new DialogChangeLanguage(false);
                dialogChangeLanguage.show(getChildFragmentManager(), "DialogChangeLanguage");
            }
        } else if (listData.get(position).getTitle().equals(getString(R.string.dark_mode))) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogDarkMode")) {
                DialogDarkMode dialogDarkMode = new DialogDarkMode(new OnUpdateSettingsListener() {
                    @Override
                    public void onThemeChanged(int darkMode) {
                        // The dialog has its own window, so its status bar is recolored here
                        // separately from the activity's. In light mode the light-status-bar flag
                        // is set so the icons turn dark and stay readable on a light background.
                        // Otherwise the flag is cleared.
                        Window window = dialog.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(AppController.getAppBackgroundColor(activity));
                        int flags = window.getDecorView().getSystemUiVisibility();
                        if (AppController.isLightMode(activity)) {
                            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                        window.getDecorView().setSystemUiVisibility(flags);
                        HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
                        initTheme();
                        // Redraws every row so that they pick up the new theme colors.
                        adapter.notifyDataSetChanged();
                        // Passes on the dark-mode value read back from AppController rather than
                        // the darkMode argument.
                        onUpdateSettingsListener.onThemeChanged(AppController.getAppDarkMode(activity));
                    }

                    // The dark-mode dialog is given this empty handler, so only theme changes come
                    // through from it.
                    @Override
                    public void onColorChanged(MenuAdapter adapter, int color) {
                    }
                });
                dialogDarkMode.show(getChildFragmentManager(), "DialogDarkMode");
            }
        } else if (listData.get(position).getTitle().equals(getString(R.string.color))) {
            ActionSheetColorPicker colorPicker = new ActionSheetColorPicker(activity);
            colorPicker.setPickAppColor();
            colorPicker.showRecommendColor();
            colorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {
                    // The color is stored first, because the header update and initTheme read it
                    // back from AppController.
                    AppController.setAppMainColor(activity, color);
                    HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
                    initTheme();
                    onUpdateSettingsListener.onColorChanged(adapter, color);
                }

                @Override
                public void onPickCancel(int color) {
                }
            });
            colorPicker.show();
        } else if (listData.get(position).getTitle().equals(getString(R.string.saved_location))) {
            // When AndroidUtils.isAndroid30() holds, the location is only shown together with a
            // copy button, and no folder picker is offered.
            if (AndroidUtils.isAndroid30()) {
                PopupView popupView = new PopupView(activity);
                PopupView popupViewInner = popupView;
                popupViewInner.show();
                popupViewInner.setDone(getString(R.string.saved_location) + ": " + FileController.getSavedLocation(activity), getString(R.string.close), getString(R.string.copy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes first, then the current saved path is copied to the
                        // clipboard.
                        popupViewInner.dismiss();
                        ClipboardHelper.copy(activity, FileController.getSavedLocation(activity));
                    }
                });
            } else if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                DialogFilePicker dialogFilePicker = new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        // For example, with enableFolderNameSpace false, a choice of "/storage/My
                        // Files" only shows a message, and nothing is saved.
                        if (!enableFolderNameSpace && file.getPath().contains(" ")) {
                            PopupViewHelper.showMessage(activity, getString(R.string.folder_name_cannot_contain_space));
                        } else {
                            FileController.updateSavedLocation(activity, file.getPath());
                            // The captured position is reused to update the description of the
                            // same row that was tapped.
                            listData.get(position).setDescription(file.getPath());
                            adapter.notifyItemChanged(position);
                        }
                    }
                });
                dialogFilePicker.show(getChildFragmentManager(), "DialogFilePicker");
            }
        } else if (listData.get(position).getTitle().equals(getString(R.string.file_name_format))) {
            ActionSheet actionSheet = new ActionSheet(activity);
            actionSheet.setTitle(getString(R.string.file_name_format));
            // The third argument is true for every format except the one currently stored. For
            // example, when "yyyyMMdd_kkmmss" is active, this action gets false and the other gets
            // true.
            actionSheet.addAction("yyyyMMdd_kkmmss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileController.setFileNameFormat(activity, "yyyyMMdd_kkmmss");
                    listData.get(position).setDescription("yyyyMMdd_kkmmss");
                    adapter.notifyItemChanged(position);
                }
            }, !FileController.getFileNameFormat(activity).equals("yyyyMMdd_kkmmss"));
            actionSheet.addAction("ddMMyyyy_kkmmss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileController.setFileNameFormat(activity, "ddMMyyyy_kkmmss");
                    listData.get(position).setDescription("ddMMyyyy_kkmmss");
                    adapter.notifyItemChanged(position);
                }
            }, !FileController.getFileNameFormat(activity).equals("ddMMyyyy_kkmmss"));
            actionSheet.show();
        } else if (listData.get(position).getTitle().equals(getString(R.string.delete_all_files))) {
            PopupView popupView = new PopupView(activity);
            PopupView popupViewInner = popupView;
            popupViewInner.show();
            // Deleting everything under the saved location needs confirmation through this popup,
            // while clearing the cache below does not.
            popupViewInner.setDone(getString(R.string.confirm_delete_file_all), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupViewInner.dismiss();
                    // The row shows "deleting" until loadAllFilesSize recomputes the size after
                    // the worker finishes.
                    listData.get(position).setDescription(getString(R.string.deleting));
                    adapter.notifyItemChanged(position);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            FileHelper.deleteFile(new File(FileController.getSavedLocation(activity)));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips the reload if the dialog was closed while files were
                                    // still being deleted, because loadAllFilesSize calls
                                    // getString.
                                    if (getContext() != null) {
                                        loadAllFilesSize();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
        } else if (listData.get(position).getTitle().equals(getString(R.string.clear_cache))) {
            // Starts at once with no confirmation. The row reads "deleting" until
            // loadCacheFilesSize replaces it with the new size.
            listData.get(position).setDescription(getString(R.string.deleting));
            adapter.notifyItemChanged(position);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileHelper.deleteFile(FileUtils.getCacheDirectory(activity));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                loadCacheFilesSize();
                            }
                        }
                    });
                }
            }).start();
        } else if (listData.get(position).getTitle().equals(getString(R.string.contact_us))) {
            MethodHelper.contactUs(activity);
        } else if (listData.get(position).getTitle().equals(getString(R.string.share_app))) {
            IntentHelper.shareThisApp(activity);
        } else if (listData.get(position).getTitle().equals(getString(R.string.more_apps) + " (ad)")) {
            DesaAds.getDevIdAndShowMoreApp(activity);
        }
    }

    /**
     * Long presses do nothing on this screen.
     */
    @Override
    public void onItemLongClick(View view, int position) {
    }
}
