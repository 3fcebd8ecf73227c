/*
 * Offers three dark-mode options (on, off, system) in a dialog and applies a new choice at once.
 * Tapping an unchecked row stores the mode through AppController and moves the check mark. It then
 * recolours and re-flags the status bars of both the activity and the dialog, re-themes the header
 * and background in place, and passes the new mode to the listener given at construction. An
 * instance re-created through the no-arg constructor has no listener and closes itself in
 * onCreate.
 */
package com.valdelix.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.R;
import com.valdelix.adapter.MenuAdapter;
import com.valdelix.callback.OnItemClickListener;
import com.valdelix.callback.OnUpdateSettingsListener;
import com.valdelix.constant.Constants;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.model.MenuInfo;
import com.valdelix.util.DialogUtils;

import java.util.ArrayList;

public class DialogDarkMode extends DialogFragment implements OnItemClickListener {

    private Dialog dialog;
    private Activity activity;
    private RecyclerView rv;

    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private MenuAdapter adapter;

    /**
     * onItemClick calls this without a null check, so onCreate closes the dialog whenever it is
     * null.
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
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onUpdateSettingsListener == null) {
            // Turning off the dialog display stops the fragment from trying to show one; allowing
            // state loss lets the dismissal go through even after state was saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_dark_mode);
        dialog.show();

        FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
        String nativeAdId = getString(R.string.ads_id_native);
        int padding = (int) getResources().getDimensionPixelSize(R.dimen.padding_large);

        initUI();
        initTheme();
        initData();

        return dialog;
    }

    private void initUI() {
        rv = dialog.findViewById(R.id.rv);

        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header),
                R.drawable.ic_arrow_left, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationHelper.setAnimationClick(v);
                        dismiss();
                    }
                }, getString(R.string.dark_mode));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));

        TextView tvSystemInfo = dialog.findViewById(R.id.tv_system_info);
        ThemeHelper.setTextViewGray(activity, tvSystemInfo);
    }

    private void initData() {
        // Rows sit at positions 0 on, 1 off and 2 system, matching the switch in onItemClick. A
        // row is checked only when the stored mode equals its constant.
        listData.add(new MenuInfo(0, getString(R.string.on), "",
                false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_ON));
        listData.add(new MenuInfo(0, getString(R.string.off), "",
                false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_OFF));
        listData.add(new MenuInfo(0, getString(R.string.system), "",
                false, false, true, AppController.getAppDarkMode(activity) == Constants.APP_DARK_MODE_SYSTEM));

        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
    }


    @Override
    public void onItemClick(View v, int position) {
        // Tapping the row that is already checked does nothing.
        if (!listData.get(position).isChecked()) {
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

            for (int i = 0; i < listData.size(); i++) listData.get(i).setIsChecked(false);
            listData.get(position).setIsChecked(true);
            adapter.notifyDataSetChanged();

            // Colours are read after setAppDarkMode, so both status bars take the background
            // colour of the new mode.
            Window windowActivity = activity.getWindow();
            windowActivity.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            windowActivity.setStatusBarColor(AppController.getAppBackgroundColor(activity));

            Window windowDialog = dialog.getWindow();
            windowDialog.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            windowDialog.setStatusBarColor(AppController.getAppBackgroundColor(activity));

            // The light-status-bar bit is ORed in when isLightMode holds and masked out otherwise.
            // The dialog's decor gets the same value, computed from the activity's flags.
            int flags = windowActivity.getDecorView().getSystemUiVisibility();
            windowActivity.getDecorView().setSystemUiVisibility(AppController.isLightMode(activity) ?
                    flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            windowDialog.getDecorView().setSystemUiVisibility(AppController.isLightMode(activity) ?
                    flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // Re-themes the header and the background in place, so no recreation of the dialog is
            // needed.
            HeaderViewHelper.updateTheme(activity, dialog.findViewById(R.id.header));
            initTheme();

            // Reports the mode as stored by AppController, for example APP_DARK_MODE_SYSTEM after
            // tapping row 2.
            onUpdateSettingsListener.onThemeChanged(AppController.getAppDarkMode(activity));

            FrameLayout layoutAd = dialog.findViewById(R.id.layout_ad);
            String nativeAdId = getString(R.string.ads_id_native);
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View v, int position) {

    }

}
