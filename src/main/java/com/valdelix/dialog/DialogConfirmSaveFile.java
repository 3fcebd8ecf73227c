/*
 * Shows a save confirmation that lists the destination folder and the file name, lets the user
 * change either, and hands the final File to an OnConfirmSaveFileListener. onCreateDialog builds
 * the dialog, then runs initUI, initTheme, initData and initListener in that order. initUI needs
 * whatAnAd already resolved, and initData fills the two-row list that onItemClick addresses by
 * position. The folder is FileController's saved location, read again on each use, so a folder
 * picked here is also kept for later saves.
 */
package com.valdelix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.picker.OnConfirmSaveFileListener;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.picker.DialogFilePicker;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.FileHelper;
import com.valdelix.helper.PopupViewHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.ToastHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.subscription.controller.SubscriptionController;
import com.valdelix.util.AndroidUtils;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.FileUtils;
import com.valdelix.view.actionsheet.ActionSheetInput;
import com.valdelix.view.actionsheet.callback.OnInputActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class DialogConfirmSaveFile extends DialogFragment implements OnItemClickListener {
    /**
     * When false, a picked folder whose path contains a space is rejected with a message.
     */
    private boolean enableFolderNameSpace = true;
    private View layoutSave;
    private View layoutRemoveAds;
    private TextView tvSave;
    private TextView tvRemoveAds;
    private TextView tvPremium;
    private RecyclerView rv;
    private Dialog dialog;
    private Activity activity;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    /**
     * Extension without a dot: it picks the title, is appended to typed names and is stripped from
     * the name shown for editing.
     */
    private final String format;
    private final OnConfirmSaveFileListener onConfirmSaveFileListener;
    /**
     * Optional; when set, the proposed name is derived from it and typed names are checked with
     * isValidFileName instead of isValidFileNameAZ09.
     */
    private File srcFile;
    /**
     * Edited with the dot and extension removed, and stored back by checkFileExists with them
     * appended.
     */
    private String fileName;
    private MenuAdapter adapter;
    /**
     * Asks for an ad-gated save. It is cleared in onCreateDialog when a purchase exists, and it
     * chooses both the save callback and whether the remove-ads row shows.
     */
    private boolean whatAnAd = false;
    private TextView tvWatchAnAd;

    /**
     * This form leaves format and the listener null, which onCreate treats as the re-created case.
     */
    public DialogConfirmSaveFile() {
        this((String) null, null);
    }

    public DialogConfirmSaveFile(String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.format = format;
        this.whatAnAd = whatAnAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(File srcFile, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.srcFile = srcFile;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(File srcFile, String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.srcFile = srcFile;
        this.format = format;
        this.whatAnAd = whatAnAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.format = format;
        this.whatAnAd = whatAnAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, File srcFile, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.srcFile = srcFile;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, File srcFile, String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.srcFile = srcFile;
        this.format = format;
        this.whatAnAd = whatAnAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onConfirmSaveFileListener == null) {
            // Turning off showsDialog before dismissing keeps onCreateDialog, which needs format
            // and the listener, from being reached.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        dialog.setContentView(R.layout.dialog_confirm_save_file);
        dialog.show();
        // Resolved before initUI, which hides the watch-an-ad label and the remove-ads row based
        // on this flag.
        if (whatAnAd)
            whatAnAd = !SubscriptionController.isPurchased(activity);
        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        //init UI
        initUI();
        //init theme
        initTheme();
        //init data
        initData();
        //init listener
        initListener();
        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);
        layoutSave = dialog.findViewById(R.id.layout_save);
        layoutRemoveAds = dialog.findViewById(R.id.layout_remove_ads);
        tvSave = dialog.findViewById(R.id.tv_save);
        tvWatchAnAd = dialog.findViewById(R.id.tv_watch_an_ad);
        tvRemoveAds = dialog.findViewById(R.id.tv_remove_ads);
        tvPremium = dialog.findViewById(R.id.tv_premium);
        //header
        HeaderViewHelper.setup(
                activity,
                dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                },
                "");
        //title
        switch (format.toLowerCase(Locale.ROOT)) {
            case "bmp":
            case "gif":
            case "ico":
            case "jpg":
            case "png":
            case "raw":
            case "xcf":
            case "heif":
            case "tiff":
            case "webp":
                tvSave.setText(getString(R.string.save_photo));
                break;
            case "mp3":
            case "ogg":
            case "wav":
            case "aiff":
            case "aac":
            case "wma":
            case "amr":
            case "flac":
            case "list":
            case "alac":
                tvSave.setText(getString(R.string.save_audio));
                break;
            case "mkv":
            case "mp4":
            case "flv":
            case "3gp":
            case "avi":
            case "wmv":
            case "webm":
            case "mov":
                tvSave.setText(getString(R.string.save_video));
                break;
            default:
                tvSave.setText(getString(R.string.save));
                break;
        }
        if (!whatAnAd) {
            tvWatchAnAd.setVisibility(View.GONE);
            layoutRemoveAds.setVisibility(View.GONE);
            // With the remove-ads row gone, the save row gets the normal padding on all four
            // sides.
            int padding = getResources().getDimensionPixelSize(R.dimen.padding_normal);
            layoutSave.setPadding(padding, padding, padding, padding);
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFillColorNoPadding(activity, layoutSave);
        ThemeHelper.setBackgroundStrokeNoPadding(activity, layoutRemoveAds);
        ThemeHelper.setTextViewBlack(activity, tvRemoveAds);
        ThemeHelper.setTextViewGray(activity, tvPremium);
        tvWatchAnAd.setAlpha(0.535F);
    }

    private void initData() {
        // combineFileName proposes a name from the source file, the saved folder and the format;
        // if that name fails isValidFileName, FileHelper.createFileName generates one instead.
        if (srcFile != null) {
            File destFile = FileUtils.combineFileName(srcFile, new File(FileController.getSavedLocation(activity)), format);
            fileName = destFile.getName();
            if (!FileUtils.isValidFileName(fileName)) {
                fileName = FileHelper.createFileName(activity, FileController.getSavedLocation(activity), format);
            }
        } else {
            fileName = FileHelper.createFileName(activity, FileController.getSavedLocation(activity), format);
        }
        // Row order matters, since onItemClick treats position 0 as the folder and 1 as the name.
        // The folder row gets AndroidUtils.isAndroid30() as a flag, the same check under which
        // tapping it opens no picker.
        listData.add(new MenuInfo(0,
                getString(R.string.saved_location),
                FileController.getSavedLocation(activity),
                false,
                AndroidUtils.isAndroid30(),
                false,
                false));
        listData.add(new MenuInfo(0,
                getString(R.string.file_name),
                fileName,
                false,
                false,
                false,
                false));
        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    private void initListener() {
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                if (whatAnAd) {
                    // The path is rebuilt from the saved location at click time, so a folder
                    // changed through the picker is used; the dialog is dismissed after the
                    // callback returns.
                    onConfirmSaveFileListener.onWatchAnAdAndSaveFile(new File(FileController.getSavedLocation(activity) + File.separator + fileName));
                } else {
                    onConfirmSaveFileListener.onSaveFile(new File(FileController.getSavedLocation(activity) + File.separator + fileName));
                }
                dismiss();
            }
        });
        layoutRemoveAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                onConfirmSaveFileListener.onRemoveAds();
                dismiss();
            }
        });
    }

    /**
     * Takes the name without its extension. Example: input holiday, format jpg and location
     * /sdcard/Pictures check /sdcard/Pictures/holiday.jpg; if it is absent, fileName becomes
     * holiday.jpg, the row is refreshed and the sheet closes. If it exists, only a toast appears
     * and the sheet stays open.
     */
    private void checkFileExists(String fileName, int position, ActionSheetInput actionSheetInput) {
        if (!new File(FileController.getSavedLocation(activity) + File.separator + fileName + "." + format).exists()) {
            DialogConfirmSaveFile.this.fileName = fileName + "." + format;
            listData.get(position).setDescription(DialogConfirmSaveFile.this.fileName);
            adapter.notifyItemChanged(position);
            actionSheetInput.dismiss();
        } else {
            ToastHelper.toastLong(activity, getString(R.string.file_existed));
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        switch (position) {
            //saved location
            case 0:
                // Where isAndroid30 is true, tapping the folder row does nothing; otherwise the
                // picker opens only when DialogUtils.enableShowDialogFragment allows that tag.
                if (!AndroidUtils.isAndroid30()) {
                    if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                        new DialogFilePicker(new OnFileActionListener() {
                            @Override
                            public void onAction(File outFile) {
                                // The space test covers the whole path, so a folder under
                                // /sdcard/My Files is rejected too. An accepted folder is written
                                // with updateSavedLocation, replacing the stored location for
                                // later saves as well.
                                if (!enableFolderNameSpace && (outFile.getPath().contains(" "))) {
                                    PopupViewHelper.showMessage(activity, getString(R.string.folder_name_cannot_contain_space));
                                } else {
                                    FileController.updateSavedLocation(activity, outFile.getPath());
                                    listData.get(position).setDescription(outFile.getPath());
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        }).show(getChildFragmentManager(), "DialogFilePicker");
                    }
                }
                break;
            //file name
            case 1:
                ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
                actionSheetInput.setHint(getString(R.string.file_name));
                // replace drops every occurrence of the dot and extension, so holiday.jpg is
                // offered as holiday.
                actionSheetInput.setDefaultText(fileName.replace("." + format, ""));
                actionSheetInput.setSelectAllOnFocus();
                // Auto-dismiss is off so the sheet stays open after a rejected name;
                // checkFileExists closes it only on success.
                actionSheetInput.disableAutoDismiss();
                actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
                    @Override
                    public void onOk(String input) {
                        // Names for an existing source file go through isValidFileName, while
                        // generated files require isValidFileNameAZ09, each with its own error
                        // toast.
                        if (srcFile != null) {
                            if (FileUtils.isValidFileName(input)) {
                                checkFileExists(input, position, actionSheetInput);
                            } else {
                                ToastHelper.toastLong(activity, getString(R.string.file_name_invalid));
                            }
                        } else {
                            if (FileUtils.isValidFileNameAZ09(input)) {
                                checkFileExists(input, position, actionSheetInput);
                            } else {
                                ToastHelper.toastLong(activity, getString(R.string.file_name_valid));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                actionSheetInput.show();
                break;
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {

    }
}
