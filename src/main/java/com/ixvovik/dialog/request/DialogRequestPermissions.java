/*
 * Asks for the runtime permissions in permissions behind an explanatory dialog, then reports
 * success through the listener once all are held. Allow calls requestPermissions and stamps the
 * tap time. The result handler and onResume both decide whether everything is granted. A success
 * sets callSuccessCallback and dismisses, and onDismiss fires the listener only when that flag is
 * set. If onResume finds the permissions still missing within 200 ms of the tap, it opens the
 * app's settings page and sets checkOnResume, so the next resume closes the dialog if the user
 * granted them there. On API 34 and later, image or video read access counts as held when only
 * user-selected media access was given.
 */
package com.ixvovik.dialog.request;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.helper.LogHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.view.DialogUtils;

public class DialogRequestPermissions extends DialogFragment {
    private Activity activity;
    private Dialog dialog;
    /**
     * Fixed code; results arriving with any other code are ignored by onRequestPermissionsResult.
     */
    private final int requestCode = 1;
    /**
     * Time in milliseconds of the last Allow tap. While it is 0, the current time minus it is far
     * above 200, so onResume never opens settings before a tap.
     */
    private long timeTouchDown = 0;
    /**
     * checkOnResume marks that settings were opened; callSuccessCallback is read by onDismiss, so
     * closing by the back key never reports a grant.
     */
    private boolean checkOnResume = false, callSuccessCallback = false;
    private final String[] permissions;
    private final boolean enableBack;
    private String descriptionOfPermission;
    private final OnRequestPermissionsListener onRequestPermissionsListener;

    /**
     * The no-argument path gives an empty array, so the permission loops run zero times, plus a
     * null listener that onCreate acts on.
     */
    public DialogRequestPermissions() {
        this(null, false, new String[0], null);
    }

    public DialogRequestPermissions(String descriptionOfPermission, boolean enableBack, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        this.descriptionOfPermission = descriptionOfPermission;
        this.enableBack = enableBack;
        this.permissions = permissions;
        this.onRequestPermissionsListener = onRequestPermissionsListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a listener no grant can be reported, so the instance is passed to
        // DialogUtils.dismissRecreated.
        if (onRequestPermissionsListener == null) DialogUtils.dismissRecreated(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        //create dialog
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        dialog.setContentView(R.layout.dialog_request_permissions);

        //set methods when user press back button
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one press acts once; returning true stops the
                // default cancel. enableBack picks between closing the dialog and finishing the
                // activity.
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

        //setup dialog
        initUI();
        initTheme();
        initData();
        initListener();

        //return created dialog
        return dialog;
    }

    private TextView tvInfoTitle, tvInfoContent;
    private Button btAllow;
    private void initUI(){                                          //this method finds the views and sets up the header
        tvInfoTitle = dialog.findViewById(R.id.tv_info_title);
        tvInfoContent = dialog.findViewById(R.id.tv_info_content);
        btAllow = dialog.findViewById(R.id.bt_allow);

        //init header
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_transparent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initTheme(){                                            //this method handle set theme color and text color to UI element
        ThemeHelper.setBackground(activity, dialog.findViewById(R.id.layout_parent));
        ThemeHelper.setTextViewBlack(activity, tvInfoTitle);
        ThemeHelper.setTextViewBlack(activity, tvInfoContent);
        ThemeHelper.setButton(activity, btAllow);
    }

    private void initData() {                                              //this method shows the permission description if there is one
        // The description view is shown and filled only for a non-empty description; otherwise it
        // keeps the visibility set by the layout.
        if(!StringUtils.isStringNull(descriptionOfPermission)){
            tvInfoContent.setVisibility(View.VISIBLE);
            tvInfoContent.setText(descriptionOfPermission);
        }
    }

    private void initListener() {
        btAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);

                requestPermissions(permissions, requestCode);
                // The stamp is compared in onResume when the system permission prompt hands
                // control back.
                timeTouchDown = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode == this.requestCode){
            // an interrupted request answers with no permissions and no results: nothing was granted
            boolean isPermissionsGranted = grantResults.length > 0;

            // From API 34 the result arrays are not read; each requested permission is re-checked
            // live. Example: READ_MEDIA_IMAGES denied but READ_MEDIA_VISUAL_USER_SELECTED granted
            // passes, because the user picked specific photos. The starting value still stays
            // false for an empty result.
            if (Build.VERSION.SDK_INT >= 34){
                for (String permission : permissions) {
                    if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                        !(permission.equals(Manifest.permission.READ_MEDIA_VIDEO) && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) &&
                        !(permission.equals(Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED)){
                        isPermissionsGranted = false;
                        break;
                    } else LogHelper.e("permission: " + permission + " - " + (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED));
                }
            } else {
                // Below API 34, any single non-granted entry in grantResults fails the whole
                // request.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionsGranted = false;
                        break;
                    }
                }
            }

            //notify all permission is granted
            if(isPermissionsGranted){
                // The flag must be set before dismiss, since onDismiss reads it to decide whether
                // to call the listener.
                callSuccessCallback = true;
                dismiss();
            }
        }
        // The parent call receives this fragment's own code rather than the code that arrived.
        super.onRequestPermissionsResult(this.requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Starts true, so an empty permissions array counts as granted. The checks below match the
        // result handler but read only the live permission state.
        boolean isPermissionsGranted = true;
        if (Build.VERSION.SDK_INT >= 34){
            for (String permission : permissions) {
                if(ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                        !(permission.equals(Manifest.permission.READ_MEDIA_VIDEO) && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED) &&
                        !(permission.equals(Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED)){
                    isPermissionsGranted = false;
                    break;
                } else LogHelper.e("permission: " + permission + " - " + (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED));
            }
        } else {
            // Below API 34 each permission must be granted outright; the user-selected media
            // exception does not apply.
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGranted = false;
                    break;
                }
            }
        }

        //check if need to check on resume
        if(checkOnResume){
            // Cleared first, so only the first resume after returning from settings can close the
            // dialog this way.
            checkOnResume = false;
            if(isPermissionsGranted){
                callSuccessCallback = true;
                this.dismiss();
            }
        }

        //the request returned right after the tap, so open the app settings instead
        if(!isPermissionsGranted && System.currentTimeMillis() - timeTouchDown < 200) {
            // Example: tap at 1000 ms, resume at 1120 ms gives 120 < 200, so settings open. This
            // flag makes the next resume re-check once settings are left.
            checkOnResume = true;

            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The settings page is started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // The parent resume runs only after the checks, which may already have dismissed the
        // dialog or started settings.
        super.onResume();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener gets true only after a confirmed grant; any other dismissal, such as the
        // back key with enableBack, reports nothing.
        if(callSuccessCallback) onRequestPermissionsListener.onAllPermissionGranted(true);
        super.onDismiss(dialog);
    }
}
