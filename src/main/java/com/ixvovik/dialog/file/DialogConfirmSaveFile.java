/*
 * Asks the user to confirm the folder and name for saving a file of a given format, then passes
 * the chosen path to the caller's OnConfirmSaveFileListener. onCreateDialog builds the view, and
 * initData derives a default file name and fills a two-row menu: row 0 is the save folder and row
 * 1 is the file name. Tapping row 0 opens a folder picker on some Android versions. Tapping row 1
 * opens a text sheet, and its input is validated and checked against existing files before
 * fileName and the row change. The save button reports a plain save or a watch-an-ad save
 * depending on whatAnAd, and a second button forwards a remove-ads request.
 */
package com.ixvovik.dialog.file;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.picker.DialogFilePicker;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.device.AndroidUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetInput;
import com.ixvovik.view.actionsheet.callback.OnInputActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class DialogConfirmSaveFile extends DialogFragment implements OnItemClickListener {

    /**
     * Optional file that the default name is derived from. When it is null, a fresh name is
     * generated and edited names must pass the stricter A–Z/0–9 check.
     */
    private File srcFile;
    /**
     * Extension without a dot. It selects the save button text, is appended to names, and is used
     * when looking for existing files.
     */
    private final String format;
    /**
     * Full name including the extension. The save path is the saved location, then File.separator,
     * then this value.
     */
    private String fileName;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private Dialog dialog;
    private Activity activity;
    private RecyclerView rv;
    private MenuAdapter adapter;
    private final OnConfirmSaveFileListener onConfirmSaveFileListener;

    private TextView tvSave, tvRemoveAds, tvWatchAnAd, tvPremium;
    private View layoutSave, layoutRemoveAds;

    /**
     * When false, a picked folder whose path contains a space is refused.
     */
    private boolean enableFolderNameSpace = true;
    /**
     * Requests the ad-gated save path. onCreateDialog clears it for users who have purchased.
     */
    private boolean whatAnAd = false;

    /**
     * The framework calls this no-argument form when it recreates the fragment. It leaves format
     * and the listener null, and onCreate handles that case.
     */
    public DialogConfirmSaveFile() {
        this((String) null, null);
    }

    public DialogConfirmSaveFile(File srcFile, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.srcFile = srcFile;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, File srcFile, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.srcFile = srcFile;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }


    public DialogConfirmSaveFile(boolean enableFolderNameSpace, String format, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.format = format;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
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

    public DialogConfirmSaveFile(boolean enableFolderNameSpace, String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.format = format;
        this.whatAnAd = whatAnAd;
        this.onConfirmSaveFileListener = onConfirmSaveFileListener;
    }

    public DialogConfirmSaveFile(File srcFile, String format, boolean whatAnAd, OnConfirmSaveFileListener onConfirmSaveFileListener) {
        this.srcFile = srcFile;
        this.format = format;
        this.whatAnAd = whatAnAd;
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
        // The listener is not restored on recreation, so an instance without one cannot report a
        // result and is passed to dismissRecreated.
        if (onConfirmSaveFileListener == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);

        // Asks the window not to adjust for the soft keyboard; the check guards against getWindow
        // returning null.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        dialog.setContentView(R.layout.dialog_confirm_save_file);
        dialog.show();

        // Only a requested ad save is reconsidered here: it stays true for users without a
        // purchase and becomes false for purchased ones. A false value is never switched on.
        if (whatAnAd) {
            whatAnAd = !PremiumController.isPurchased(activity);
        }

        AdmobAd.loadAdmobBanner(activity, dialog.findViewById(R.id.layout_ad));

        initUI();
        initTheme();
        initData();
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

        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                }, "");

        // Lower-casing with Locale.ROOT lets MP3 match mp3 whatever the device language is. Any
        // unlisted format gets the generic save text.
        switch (format.toLowerCase(Locale.ROOT)) {
            case "mp3", "wav", "wma", "aac", "amr", "alac", "flac", "aiff", "ogg", "list" -> {
                tvSave.setText(getString(R.string.save_audio));
            }
            case "mp4", "mkv", "avi", "wmv", "flv", "mov", "3gp",
                    "webm" -> {
                tvSave.setText(getString(R.string.save_video));
            }
            case "jpg", "png", "gif", "webp", "xcf", "raw", "ico", "bmp", "heif", "tiff" -> {
                tvSave.setText(getString(R.string.save_photo));
            }
            default -> {
                tvSave.setText(getString(R.string.save));
            }
        }

        // Without the ad path, the watch-ad label and the remove-ads block are hidden, and the
        // save block gets equal padding on all four sides.
        if (!whatAnAd) {
            tvWatchAnAd.setVisibility(View.GONE);
            layoutRemoveAds.setVisibility(View.GONE);
            int pad = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
            layoutSave.setPadding(pad, pad, pad, pad);
        }
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setBackgroundFillColor(activity, layoutSave);
        ThemeHelper.setBackgroundStroke(activity, layoutRemoveAds);
        ThemeHelper.setTextViewBlack(activity, tvRemoveAds);
        ThemeHelper.setTextViewSecondary(activity, tvPremium);
        AlphaHelper.setAlphaGray(tvWatchAnAd);
    }

    private void initData() {
        // With a source file, the name comes from combining it with the saved folder and the
        // format. A result that fails isValidFileName is replaced by a generated name, the same
        // one used when there is no source file.
        if (srcFile != null) {
            fileName = FileUtils.combineFileName(srcFile,
                    new File(FileController.getSavedLocation(activity)),
                    format).getName();

            if (!FileUtils.isValidFileName(fileName)) {
                fileName = FileHelper.createFileName(activity, FileController.getSavedLocation(activity), format);
            }

        } else {
            fileName = FileHelper.createFileName(activity, FileController.getSavedLocation(activity), format);
        }

        // Row order matters, because onItemClick treats position 0 as the folder row and position
        // 1 as the name row.
        listData.add(new MenuInfo(0,
                getString(R.string.saved_location),
                FileController.getSavedLocation(activity),
                false,
                AndroidUtils.isAndroid30(),
                false,
                false));
        listData.add(new MenuInfo(0,
                getString(R.string.file_name),
                fileName, false, false, false, false));

        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    private void initListener() {
        layoutSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);

                // Both branches build the same target path, so only the callback differs. The
                // dialog dismisses after reporting either way.
                if (whatAnAd) {
                    onConfirmSaveFileListener.onWatchAnAdAndSaveFile(new File(FileController.getSavedLocation(activity) + File.separator + fileName));
                } else {
                    onConfirmSaveFileListener.onSaveFile(new File(FileController.getSavedLocation(activity) + File.separator + fileName));
                }

                dismiss();
            }
        });

        // This block is hidden when whatAnAd is false, so its click can only happen on the ad
        // path.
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
     * Accepts a name only when no file with that name and format exists in the saved folder. For
     * example, text song with format mp3 checks folder/song.mp3. On success it updates fileName
     * and the row text and closes the sheet. Otherwise a toast appears and the sheet stays open
     * for another try.
     */
    private void checkFileExists(String text, int position, ActionSheetInput actionSheetInput) {
        if (!new File(FileController.getSavedLocation(activity) + File.separator + text + "." + format).exists()) {
            fileName = text + "." + format;
            listData.get(position).description(fileName);
            adapter.notifyItemChanged(position);
            actionSheetInput.dismiss();

        } else {
            ToastHelper.toastLong(activity, getString(R.string.file_existed));
        }
    }

    /**
     * Positions match the two menu rows that initData builds.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (position == 0) {

            // The folder picker is offered only when isAndroid30 returns false; otherwise a tap on
            // the folder row does nothing.
            if (!AndroidUtils.isAndroid30()) {
                // The tag checked here is the same one passed to show below.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                    new DialogFilePicker(new OnFileActionListener() {
                        @Override
                        public void onAction(File file) {

                            // With enableFolderNameSpace true, any picked folder is stored.
                            // Otherwise a path containing a space gets a message, and the stored
                            // location and the row stay unchanged.
                            if (enableFolderNameSpace || !file.getPath().contains(" ")) {
                                FileController.updateSavedLocation(activity, file.getPath());
                                listData.get(position).description(file.getPath());
                                adapter.notifyItemChanged(position);
                            } else {
                                PopupViewHelper.showMessage(activity, getString(R.string.folder_name_cannot_contain_space));
                            }
                        }
                    }).show(getChildFragmentManager(), "DialogFilePicker");
                }
            }

        } else if (position == 1) {

            ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
            actionSheetInput.setHint(getString(R.string.file_name));
            // Prefills the name without its extension, so song.mp3 becomes song. replace removes
            // every occurrence of .mp3, not only a trailing one.
            actionSheetInput.setDefaultText(fileName.replace("." + format, ""));
            actionSheetInput.setSelectAllOnFocus();
            // Auto-dismiss is off so that a rejected name keeps the sheet open; checkFileExists
            // closes it only on success.
            actionSheetInput.disableAutoDismiss();
            actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
                @Override
                public void onOk(String text) {
                    // Names for a source file must pass the general validity check, while
                    // generated names must pass the A–Z/0–9 check. Each failure shows its own
                    // toast and leaves the sheet open.
                    if (srcFile != null) {
                        if (FileUtils.isValidFileName(text)) {
                            checkFileExists(text, position, actionSheetInput);
                        } else {
                            ToastHelper.toastLong(activity, getString(R.string.file_name_invalid));
                        }
                    } else {
                        if (FileUtils.isValidFileNameAZ09(text)) {
                            checkFileExists(text, position, actionSheetInput);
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
        }
    }

    /**
     * Long presses on the menu rows do nothing.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }

}
