/*
 * Shows a dialog with three rows (on, off, system) for the app's dark mode, with the row that
 * matches the mode stored in AppController checked. Tapping an unchecked row stores the matching
 * Constants value and moves the check mark. It also recolours the status and navigation bars of
 * both the activity and the dialog windows, restyles the header and background, reports the new
 * mode through onThemeChanged, and reloads the native ad. The listener arrives only through the
 * constructor.
 */
package com.ixvovik.dialog.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.constant.Constants;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.view.DialogUtils;

import java.util.ArrayList;

public class DialogDarkMode extends DialogFragment implements OnItemClickListener {
    private Activity activity;
    private Dialog dialog;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private MenuAdapter adapter;
    private RecyclerView rv;
    /**
     * Final, and set only by the constructor, so it is not restored when the framework re-creates
     * the fragment.
     */
    private final OnUpdateSettingsListener onUpdateSettingsListener;

    public DialogDarkMode() {
        this(null);
    }

    public DialogDarkMode(OnUpdateSettingsListener onUpdateSettingsListener) {
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework restores fragments through the no-argument constructor, so a null listener
        // marks a restored instance, which is passed to DialogUtils.dismissRecreated.
        if (onUpdateSettingsListener == null) DialogUtils.dismissRecreated(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();

        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_dark_mode);
        dialog.show();

        AdmobAd.loadAdmobNative(activity, dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native), getResources().getDimensionPixelSize(R.dimen.spacing_large));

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
        }, getString(R.string.dark_mode));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity,dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewSecondary(activity,dialog.findViewById(R.id.tv_system_info));
    }

    /**
     * Rows 0, 1 and 2 must stay in the order the switch in onItemClick expects. For example, with
     * OFF stored, only row 1 is checked.
     */
    private void initData() {
        listData.add(new MenuInfo(0, getString(R.string.on), "", false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_ON));
        listData.add(new MenuInfo(0, getString(R.string.off), "", false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_OFF));
        listData.add(new MenuInfo(0, getString(R.string.system), "", false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_SYSTEM));

        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);

        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(View v, int position) {
        // Tapping the row that is already checked does nothing: no store, no recolouring and no
        // callback.
        if (!listData.get(position).isChecked) {
            switch (position) {
                case 0:
                    AppController.setAppDarkMode(activity, Constants.APP_DARK_MODE_ON);
                    break;
                case 1:
                    AppController.setAppDarkMode(activity, Constants.APP_DARK_MODE_OFF);
                    break;
                case 2:
                    AppController.setAppDarkMode(activity, Constants.APP_DARK_MODE_SYSTEM);
                    break;
            }
            // Keeps exactly one row checked after a change.
            for (int i = 0; i < listData.size(); i++) {
                listData.get(i).isChecked(false);
            }
            listData.get(position).isChecked(true);
            adapter.notifyDataSetChanged();

            // The bar colours are computed only after setAppDarkMode has stored the new mode.
            Window window = activity.getWindow();
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the colors
            window.setStatusBarColor(ColorUtils.getStatusBarColor(activity));
            window.setNavigationBarColor(ColorUtils.getStatusBarColor(activity));

            Window dialogWindow = dialog.getWindow();
            // If the dialog has no window, only the activity's bar colours change, and neither
            // window's status-bar icon flag is updated.
            if (dialogWindow != null) {

                // let the window draw the system bar backgrounds
                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the colors
                dialogWindow.setStatusBarColor(ColorUtils.getStatusBarColor(activity));
                dialogWindow.setNavigationBarColor(ColorUtils.getStatusBarColor(activity));

                // Update the status bar icon colors based on light/dark mode
                // Get the current system UI visibility
                int visibility = window
                        .getDecorView()
                        .getSystemUiVisibility();

                // Only the light-status-bar bit changes, and the other bits are kept. For example,
                // a visibility of 0 in light mode becomes SYSTEM_UI_FLAG_LIGHT_STATUS_BAR (8192);
                // in dark mode that bit is cleared again.
                if (AppController.isLightMode(activity)) {
                    visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }

                // Update the system UI visibility with the modified visibility
                window
                        .getDecorView()
                        .setSystemUiVisibility(visibility);

                // The same flags go to the dialog's decor so that both windows show the same icon
                // style.
                dialogWindow.getDecorView()
                        .setSystemUiVisibility(visibility);
            }

            // The header and background were styled for the old mode in onCreateDialog, so they
            // are styled again here.
            HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
            initTheme();
            // The listener receives the mode value as read back from AppController.
            onUpdateSettingsListener.onThemeChanged(AppController.getAppDarkMode(activity));
            AdmobAd.loadAdmobNative(activity, dialog.findViewById(R.id.layout_ad), getString(R.string.ad_id_native));
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }
}
