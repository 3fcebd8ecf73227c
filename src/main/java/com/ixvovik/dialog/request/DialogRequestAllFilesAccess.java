/*
 * Shows a full-screen request for all-files access that explains, with the app name and
 * permissionTo, why the access is needed, and loads a banner ad into the dialog. Allow sends the
 * user to the system all-files-access settings page for this package. When that page returns,
 * onActivityResult reads the storage-manager state on Android R and later; if access was granted,
 * it calls the listener and closes. The back key either closes the dialog or finishes the host
 * activity, and a "why" link expands or collapses a longer explanation.
 */
package com.ixvovik.dialog.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.app.AppUtils;
import com.ixvovik.util.view.DialogUtils;

public class DialogRequestAllFilesAccess extends DialogFragment implements View.OnClickListener{
    private Activity activity;
    private Dialog dialog;
    /**
     * Image value handed unchanged to PhotoLoadHelper.loadPhoto for iv256; it is 0 when built
     * through the no-argument constructor.
     */
    private final int icon256;
    /**
     * Substituted into both info strings: the second argument of all_files_access_info, and the
     * second and third of all_files_access_info_more.
     */
    private final String permissionTo;
    /**
     * When true the back key only closes the dialog; when false it finishes the whole host
     * activity.
     */
    private final boolean enableBack;
    private final OnAnyScreenActionListener onAnyScreenActionListener;

    /**
     * Android recreates fragments through this constructor, so it yields a null listener, which
     * onCreate treats as the cue to dismiss.
     */
    public DialogRequestAllFilesAccess() {
        this(0, null, false, null);
    }

    public DialogRequestAllFilesAccess(int icon256, String permissionTo, boolean enableBack, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.icon256 = icon256;
        this.permissionTo = permissionTo;
        this.enableBack = enableBack;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null listener means there is nothing to report a grant to, so the instance is handed
        // to DialogUtils.dismissRecreated.
        if (onAnyScreenActionListener == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //create dialog
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_request_all_files_accesss);

        //set methods when user press back button
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP handles one press once instead of for both its down and
                // up events. Returning true consumes the key so the dialog's default cancel does
                // not also run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if(enableBack) dismiss();
                    else activity.finish();
                    return true;
                }
                return false;
            }
        });

        //show dialog
        dialog.show();

        //setup admob ad
        AdmobAd.loadAdmobBanner(activity, (FrameLayout) dialog.findViewById(R.id.layout_ad));

        //setup dialog
        initUI();
        // Must follow initUI, because it writes into iv256 and tvAllFilesAccessInfo, which initUI
        // looks up.
        initData();
        initTheme();
        initListener();

        //return created dialog
        return dialog;
    }

    private ImageView iv256;
    private TextView tvAllFilesAccessInfo, tvWhyDoISeeThis, tvWhyDoISeeThisInfo;
    private Button btAllowAccess;
    private void initUI(){                                          //this method finds the views and sets up the header
        iv256 = dialog.findViewById(R.id.iv256);
        tvAllFilesAccessInfo = dialog.findViewById(R.id.tv_all_files_access_info);
        tvWhyDoISeeThis = dialog.findViewById(R.id.tv_why_do_i_see_this);
        tvWhyDoISeeThisInfo = dialog.findViewById(R.id.tv_why_do_i_see_this_info);
        btAllowAccess = dialog.findViewById(R.id.bt_allow_access);

        //init header
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_transparent, new View.OnClickListener() {
            // The header gets an empty click listener, so tapping it does nothing.
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initTheme(){                                            //this method handle set theme color and text color to UI element
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvAllFilesAccessInfo);
        ThemeHelper.setButton(activity, btAllowAccess);
        ThemeHelper.setTextViewBlack(activity, tvWhyDoISeeThisInfo);

        // The "why" link text and any links inside the expanded explanation both take the app's
        // main color.
        tvWhyDoISeeThis.setTextColor(AppController.getAppMainColor(activity));
        tvWhyDoISeeThisInfo.setLinkTextColor(AppController.getAppMainColor(activity));
    }

    private void initData() {                                              //this method fills the views with data

        PhotoLoadHelper.loadPhoto(
            activity,
            icon256,
            iv256,
            true
        );

        // Format arguments go in order: app name, then permissionTo. The result is parsed as HTML,
        // so the string resource may carry markup.
        tvAllFilesAccessInfo.setText(Html.fromHtml(String.format(this.getString(R.string.all_files_access_info), AppUtils.getAppName(activity), permissionTo)));
    }

    private void initListener() {
        btAllowAccess.setOnClickListener(this);
        tvWhyDoISeeThis.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // isExternalStorageManager exists only from Android R, so on older versions returning from
        // settings changes nothing. The grant is judged by re-reading that state, not by
        // requestCode or resultCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                // The listener is told before dismiss, while the fragment is still attached.
                onAnyScreenActionListener.onAction();
                dismiss();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);

        if(view.getId() == R.id.bt_allow_access){                       //click Allow access
            // Request code 1 routes the settings page's return to this fragment's
            // onActivityResult.
            startActivityForResult(new Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())
            ), 1);
        } else if(view.getId() == R.id.tv_why_do_i_see_this){           //click why do i see this
            // Visibility is the toggle state: GONE means collapsed. Each expand rebuilds the text
            // from the app name and permissionTo, used twice, and swaps the link text to
            // "collapse".
            if(tvWhyDoISeeThisInfo.getVisibility() == View.GONE){
                tvWhyDoISeeThis.setText(this.getString(R.string.collapse));
                tvWhyDoISeeThisInfo.setText(String.format(this.getString(R.string.all_files_access_info_more), AppUtils.getAppName(activity), permissionTo, permissionTo));
                tvWhyDoISeeThisInfo.setVisibility(View.VISIBLE);
            } else {
                tvWhyDoISeeThis.setText(this.getString(R.string.why_do_i_see_this));
                tvWhyDoISeeThisInfo.setVisibility(View.GONE);
            }
        }
    }
}
