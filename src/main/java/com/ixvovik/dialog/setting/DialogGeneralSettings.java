/*
 * Builds a settings dialog whose rows are listed in one RecyclerView, and turns taps on those rows
 * into language, theme, colour, storage, cache and contact actions. onCreateDialog shows the
 * dialog, loads a native ad, then runs initUI, initTheme and initData in that order, because
 * initData needs the RecyclerView that initUI looks up. onItemClick tells rows apart by comparing
 * each row's title text with localized strings, not by position. Storage and cache sizes are
 * worked out and deleted on plain background threads; the results are posted back through
 * runOnUiThread and dropped if the fragment has lost its context. An optional OnMenuCreateListener
 * may edit the list or react to clicks, and OnUpdateSettingsListener is told of theme and colour
 * changes.
 */
package com.ixvovik.dialog.setting;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.ad.FlashAd;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnMenuCreateListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.connector.APIConnector;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.picker.DialogFilePicker;
import com.ixvovik.helper.ClipboardHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.app.LanguageUtils;
import com.ixvovik.util.device.AndroidUtils;
import com.ixvovik.util.device.NetworkUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.encrypt.Base64Utils;
import com.ixvovik.util.file.FileSizeUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheet;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.popup.PopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the adapter as the row click listener, so onItemClick below handles every
 * tap on the list.
 */
public class DialogGeneralSettings extends DialogFragment implements OnItemClickListener {
    /**
     * Set in onCreateDialog and used later by every callback, including those that run on
     * background threads.
     */
    private Activity activity;
    private Dialog dialog;

    /**
     * Holds the settings rows in display order. MenuAdapter reads this list, so any change to a
     * row is followed by a notifyItemChanged or notifyDataSetChanged call.
     */
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private MenuAdapter adapter;
    private RecyclerView rv;

    /**
     * When false, the folder picker rejects any chosen path that contains a space. Only the
     * three-argument constructor changes it from true.
     */
    private boolean enableFolderNameSpace = true;

    /**
     * Nullable. If set, it gets the finished list and adapter once the rows are built, and it also
     * sees each click before the built-in handling runs.
     */
    private final OnMenuCreateListener onMenuCreateListener;
    private final OnUpdateSettingsListener onUpdateSettingsListener;

    /**
     * When the system rebuilds the fragment it uses this no-arg constructor, which leaves both
     * listeners null; onCreate checks for that case.
     */
    public DialogGeneralSettings() {
        this(null, null);
    }

    public DialogGeneralSettings(OnMenuCreateListener onMenuCreateListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.onMenuCreateListener = onMenuCreateListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    public DialogGeneralSettings(boolean enableFolderNameSpace, OnMenuCreateListener onMenuCreateListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.enableFolderNameSpace = enableFolderNameSpace;
        this.onMenuCreateListener = onMenuCreateListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null settings listener means the fragment was rebuilt without its callbacks. The theme
        // and colour handlers call that listener without a null check, so this case goes to
        // DialogUtils.dismissRecreated.
        if (onUpdateSettingsListener == null) DialogUtils.dismissRecreated(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the host activity, because the static helpers and background threads below run
        // against it rather than the fragment.
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_general_settings);
        // The dialog is shown before its views are filled in, so it is already visible when the ad
        // load and the init steps run.
        dialog.show();

        // Ad
        AdmobAd.loadAdmobNative(
                activity,
                dialog.findViewById(R.id.layout_ad),
                getString(R.string.ad_id_native),
                false,
                getResources().getDimensionPixelSize(R.dimen.spacing_normal)
        );

        // Order matters: initData calls rv.setLayoutManager, and rv is only assigned in initUI.
        initUI();
        initTheme();
        initData();

        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);

        // The header's back arrow dismisses the whole settings dialog after a click animation.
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
                getString(R.string.settings)
        );
    }

    /**
     * Called again after a dark mode or colour change, so the parent background takes on the new
     * theme without rebuilding the dialog.
     */
    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
    }

    private void initData() {
        // Each group starts with a seven-argument MenuInfo that carries only a title. The
        // nine-argument rows under it carry an icon, a title and a description.
        listData.add(new MenuInfo(0, activity.getString(R.string.language), "", true, false, false, false));
        // This row's title is the current language's display name, not a fixed label, so
        // onItemClick finds it by comparing with that same name.
        listData.add(new MenuInfo(R.drawable.ic_language, true, 0, LanguageUtils.getLanguageName(AppController.getAppLanguageId(activity)), "", false, false, false, false));

        listData.add(new MenuInfo(0, activity.getString(R.string.display), "", true, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_moon, true, 0, activity.getString(R.string.dark_mode), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_color, true, 0, activity.getString(R.string.color), "", false, false, false, false));

        listData.add(new MenuInfo(0, activity.getString(R.string.file), "", true, false, false, false));
        // The description shows the stored saved location path, and the picker result replaces it
        // later.
        listData.add(new MenuInfo(R.drawable.ic_file, true, 0, activity.getString(R.string.saved_location), FileController.getSavedLocation(activity), false, false, false, false));
        // Both size rows start out with the "calculating" text until loadAllFilesSize and
        // loadCacheFilesSize post real values.
        listData.add(new MenuInfo(R.drawable.ic_trash, true, 0, activity.getString(R.string.delete_all_files), activity.getString(R.string.calculating), false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_broom, true, 0, activity.getString(R.string.clear_cache), activity.getString(R.string.calculating), false, false, false, false));

        listData.add(new MenuInfo(0, activity.getString(R.string.about), "", true, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_email, true, 0, activity.getString(R.string.contact_us), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_share, true, 0, activity.getString(R.string.share_app), "", false, false, false, false));
        listData.add(new MenuInfo(R.drawable.ic_app, true, 0, activity.getString(R.string.more_apps), "", false, false, false, false));

        // The adapter shares listData itself, so later description() edits plus a notify call are
        // enough to refresh a row.
        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);

        // Load file size async
        loadAllFilesSize();

        // Load cache size async
        loadCacheFilesSize();

        // Runs after the adapter is attached, so any rows this listener adds or edits can be shown
        // through the same adapter.
        if (onMenuCreateListener != null) onMenuCreateListener.onCreated(listData, adapter);
    }

    /**
     * Walks the saved location folder off the main thread, then writes the total into the row
     * titled delete_all_files.
     */
    private void loadAllFilesSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File directory = new File(FileController.getSavedLocation(activity));
                // Folder walking can be slow on a large tree, which is why it runs on this worker
                // thread instead of the UI thread.
                long size = FileSizeUtils.getFolderSize(directory);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // By the time this runs the fragment may be detached, and getString would
                        // then throw, so the update is skipped.
                        if (getContext() == null) return;

                        for (int i = 0; i < listData.size(); i++) {
                            // Finds the row by title instead of a fixed index, so rows inserted by
                            // onMenuCreateListener do not break the lookup. Only the first match
                            // is updated.
                            if (listData.get(i).title.equals(getString(R.string.delete_all_files))) {
                                listData.get(i).description(FileSizeUtils.getFileSizeString(size));
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Works like loadAllFilesSize, but measures the app cache directory and updates the row titled
     * clear_cache.
     */
    private void loadCacheFilesSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File directory = FileUtils.getCacheDirectory(activity);
                long size = FileSizeUtils.getFolderSize(directory);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) return;

                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).title.equals(getString(R.string.clear_cache))) {
                                listData.get(i).description(FileSizeUtils.getFileSizeString(size));
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Static so other screens can call it with only an Activity. It shows a processing popup,
     * fetches a contact address over the network on a worker thread, and then either opens a mail
     * chooser or turns the popup into an error message.
     */
    public static void contactUs(Activity activity) {
        PopupView popupView = new PopupView(activity);
        popupView.setMessage(activity.getString(R.string.processing));
        popupView.show();

        // With no connection, no request is sent and the popup switches straight to the internet
        // error text.
        if (NetworkUtils.isInternetConnected(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread with an empty body. A null response means the
                    // request failed, and that is handled on the UI thread below.
                    JSONObject response = APIConnector.post(activity, Base64Utils.decode("aHR0cHM6Ly9zZXJyYWRvdC5jb20vYXBpL2dldC1kZXYtaW5mbw=="), "");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // There are three outcomes: no response shows error_connect, a
                            // response without a readable "email" field shows error_general, and a
                            // found address closes the popup and opens the mail intent.
                            if (response != null) {
                                String email = null;
                                try {
                                    // getString throws JSONException when the key is missing,
                                    // which leaves email null and leads to the general error
                                    // branch.
                                    email = response.getString("email");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (email != null) {
                                    popupView.dismiss();
                                    sendEmail(activity, email);
                                } else {
                                    popupView.setDone(activity.getString(R.string.error_general));
                                }

                            } else {
                                popupView.setDone(activity.getString(R.string.error_connect));
                            }
                        }
                    });
                }
            }).start();
        } else {
            popupView.setDone(activity.getString(R.string.error_internet));
        }
    }

    /**
     * Builds a mail draft to the given address, with the app name as subject and a body filled
     * with app, device, locale, storage and memory details for support.
     */
    private static void sendEmail(Activity activity, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getAppName(activity));

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Fills mi with total and available system memory; both values go into the body as size
        // strings.
        am.getMemoryInfo(mi);

        String text = activity.getString(R.string.contact_us_default_text);

        // contact_us_default_text must hold fourteen placeholders in this order: package, version
        // name, version code, OS release, SDK level, brand, model, screen width/height, density,
        // display language, locale, free internal storage, total RAM, available RAM. Numbers are
        // joined with "" so each argument is a String.
        intent.putExtra(Intent.EXTRA_TEXT, String.format(
                text,
                AppUtils.getAppPackage(activity),
                AppUtils.getAppVersionName(activity),
                AppUtils.getAppVersionCode(activity) + "",
                "Android " + Build.VERSION.RELEASE,
                Build.VERSION.SDK_INT + "",
                Build.BRAND,
                Build.MODEL,
                ScreenUtils.getRealScreenWidth(activity) + "/" + ScreenUtils.getRealScreenHeight(activity),
                activity.getResources().getDisplayMetrics().density + "",
                Locale.getDefault().getDisplayLanguage(),
                Locale.getDefault().toString(),
                FileSizeUtils.getInternalFreeSizeString(),
                FileSizeUtils.getFileSizeString(mi.totalMem),
                FileSizeUtils.getFileSizeString(mi.availMem)
        ));

        // ActivityNotFoundException gets its own toast when no app can take the intent. Any other
        // failure falls back to the general error toast.
        try {
            activity.startActivity(Intent.createChooser(intent, String.format(activity.getString(R.string.send_email_to_s), email)));
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastShort(activity, "No mail app found!");
        } catch (Exception e) {
            ToastHelper.toastErrorGeneral(activity);
        }
    }

    /**
     * Each branch matches the tapped row's title against a localized string, so a title change in
     * resources also changes which branch runs. At most one branch runs for a tap.
     */
    @Override
    public void onItemClick(View view, final int position) {
        // The external listener sees every click first. The built-in handling below still runs
        // afterwards.
        if (onMenuCreateListener != null) onMenuCreateListener.onItemClick(position, listData, adapter);

        if (listData.get(position).title.equals(LanguageUtils.getLanguageName(AppController.getAppLanguageId(activity)))) {
            // The tag check keeps a second copy of the same child dialog from opening on repeated
            // taps; the other child dialogs below use the same guard.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogChangeLanguage")) {
                new DialogChangeLanguage(false).show(getChildFragmentManager(), "DialogChangeLanguage");
            }
        } else if (listData.get(position).title.equals(activity.getString(R.string.dark_mode))) {
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogDarkMode")) {
                new DialogDarkMode(new OnUpdateSettingsListener() {
                    @Override
                    public void onThemeChanged(int mode) {
                        // Reset status bar
                        Window window = dialog.getWindow();
                        // After a mode change the dialog's own window keeps its old bar colours,
                        // so the status and navigation bars are recoloured here with the status
                        // bar colour.
                        if (window != null) {
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                            window.setStatusBarColor(ColorUtils.getStatusBarColor(activity));
                            window.setNavigationBarColor(ColorUtils.getStatusBarColor(activity));
                        }

                        if (window != null) {
                            // Sets or clears the light status bar flag so status bar icons stay
                            // readable, for example dark icons when light mode is on.
                            int flag = window.getDecorView().getSystemUiVisibility();
                            if (AppController.isLightMode(activity)) {
                                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            } else {
                                flag &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                            }
                            window.getDecorView().setSystemUiVisibility(flag);
                        }

                        // Update UI
                        HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
                        // Only views refreshed here follow the new theme: the header, the
                        // background and every adapter row. The host is then told the stored dark
                        // mode value.
                        initTheme();
                        adapter.notifyDataSetChanged();

                        onUpdateSettingsListener.onThemeChanged(AppController.getAppDarkMode(activity));
                    }

                    @Override
                    public void onColorChanged(MenuAdapter adapter, int color) {

                    }
                }).show(getChildFragmentManager(), "DialogDarkMode");
            }
        } else if (listData.get(position).title.equals(activity.getString(R.string.color))) {
            // The colour picker shows recommended app colours; cancelling it changes nothing.
            ActionSheetColorPicker picker = new ActionSheetColorPicker(activity);
            picker.setPickAppColor();
            picker.showRecommendColor();
            picker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int colorId) {
                    // The colour is saved before the header and background are redrawn, so those
                    // helpers read the new colour.
                    AppController.setAppMainColor(activity, colorId);

                    // Update UI
                    HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
                    initTheme();

                    // The host gets this dialog's adapter together with the colour, so it can
                    // refresh these rows itself.
                    onUpdateSettingsListener.onColorChanged(adapter, colorId);
                }

                @Override
                public void onPickCancel(int colorId) {

                }
            });
            picker.show();
        } else if (listData.get(position).title.equals(activity.getString(R.string.saved_location))) {
            // On devices where this check is true, the folder picker is not offered. The path is
            // only shown, with a button that copies it to the clipboard.
            if (AndroidUtils.isAndroid30()) {
                PopupView popupView = new PopupView(activity);
                popupView.show();

                // The Copy action closes the popup and then copies the path read fresh from
                // FileController.
                popupView.setDone(getString(R.string.saved_location) +  ": " + FileController.getSavedLocation(activity), getString(R.string.close), getString(R.string.copy),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                ClipboardHelper.copy(activity, FileController.getSavedLocation(activity));
                            }
                        });
                return;
            }

            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogFilePicker")) {
                new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        // A rejected path shows a message and returns early, so the stored
                        // location and the row stay unchanged.
                        if (!enableFolderNameSpace) {
                            // Check folder name contains space
                            if (file.getPath().contains(" ")) {
                                PopupViewHelper.showMessage(activity, getString(R.string.folder_name_cannot_contain_space));
                                return;
                            }
                        }

                        // Saves the new path first, then shows the same path as the row
                        // description so the row matches the stored value.
                        FileController.updateSavedLocation(activity, file.getPath());
                        listData.get(position).description(file.getPath());
                        adapter.notifyItemChanged(position);
                    }
                }).show(getChildFragmentManager(), "DialogFilePicker");
            }
        } else if (listData.get(position).title.equals(activity.getString(R.string.file_name_format))) {
            // Offers two date patterns. For each one, the last addAction argument is true only
            // when that pattern differs from the current stored format.
            ActionSheet dialog = new ActionSheet(activity);
            dialog.setTitle(activity.getString(R.string.file_name_format));
            // Picking a pattern stores it and shows it as the row description.
            dialog.addAction("yyyyMMdd_kkmmss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileController.setFileNameFormat(activity, "yyyyMMdd_kkmmss");
                    listData.get(position).description("yyyyMMdd_kkmmss");
                    adapter.notifyItemChanged(position);
                }
            }, !FileController.getFileNameFormat(activity).equals("yyyyMMdd_kkmmss"));
            dialog.addAction("ddMMyyyy_kkmmss", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileController.setFileNameFormat(activity, "ddMMyyyy_kkmmss");
                    listData.get(position).description("ddMMyyyy_kkmmss");
                    adapter.notifyItemChanged(position);
                }
            }, !FileController.getFileNameFormat(activity).equals("ddMMyyyy_kkmmss"));
            dialog.show();
        } else if (listData.get(position).title.equals(activity.getString(R.string.delete_all_files))) {
            // Nothing is deleted until the user confirms in this popup; Cancel just closes it.
            PopupView dialog = new PopupView(activity);
            dialog.show();

            dialog.setDone(
                    activity.getString(R.string.confirm_delete_file_all),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row shows "deleting" at once, while the recursive delete of the
                            // saved location runs on a worker thread.
                            dialog.dismiss();
                            listData.get(position).description(activity.getString(R.string.deleting));
                            adapter.notifyItemChanged(position);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletes the folder itself along with its contents. The size
                                    // is then measured again, not assumed to be zero.
                                    FileHelper.deleteFile(new File(FileController.getSavedLocation(activity)));

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Once the delete finishes the fragment may be
                                            // detached; in that case the row is not refreshed.
                                            if (getContext() == null) return;

                                            loadAllFilesSize();
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
            );
        } else if (listData.get(position).title.equals(activity.getString(R.string.clear_cache))) {
            // Cache clearing starts with no confirmation: the row shows "deleting" and the cache
            // directory is removed on a worker thread.
            listData.get(position).description(activity.getString(R.string.deleting));
            adapter.notifyItemChanged(position);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // After deletion, loadCacheFilesSize measures the directory again, so whatever
                    // is left or recreated is what gets shown.
                    FileHelper.deleteFile(FileUtils.getCacheDirectory(activity));

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() == null) return;

                            loadCacheFilesSize();
                        }
                    });
                }
            }).start();
        } else if (listData.get(position).title.equals(activity.getString(R.string.contact_us))) {
            // Passes the activity, not the fragment, so the network callback and the mail chooser
            // do not depend on this dialog still being open.
            contactUs(activity);
        } else if (listData.get(position).title.equals(activity.getString(R.string.share_app))) {
            IntentHelper.shareThisApp(activity);
        } else if (listData.get(position).title.equals(activity.getString(R.string.more_apps))) {
            FlashAd.getDevIdAndShowMoreApp(activity);
        }
    }

    /**
     * Long presses are part of OnItemClickListener; this dialog leaves them with no action.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }
}
