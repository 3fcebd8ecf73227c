/*
 * Shows a splash dialog with the app logo, a time-driven progress bar and a kept-awake screen
 * while an app-open ad is loaded through the application object. The splash closes when a shown ad
 * completes, when the ad fails to load, or after 10 seconds if no ad was shown. Each closing path
 * sets handler to null, which stops the progress loop. On dismissal it reports to the listener
 * given at construction, and an instance re-created without one closes itself at once.
 */
package com.drasazo.textonvideo.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.MainActivity;
import com.drasazo.textonvideo.MyApplication;
import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogSplashBinding;
import com.valdelix.callback.OnAnyScreenActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.photo.PhotoLoadHelper;
import com.valdelix.util.ColorUtils;
import com.valdelix.util.DialogUtils;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class DialogSplash extends DialogFragment {

    /**
     * Final, and null only when the no-arg constructor ran; onDismiss reports to it.
     */
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Drives the progress loop in initUI; setting it to null is how each closing path stops that
     * loop, because every tick checks it before reposting.
     */
    private Handler handler;
    private DialogSplashBinding binding;
    private Dialog dialog;
    private Activity activity;
    /**
     * True once an ad has loaded and showing it has begun.
     */
    private boolean adShowed = false;

    public DialogSplash() {
        // The system needs a public no-arg constructor to re-create the fragment, and the null
        // listener passed here is what onCreate detects.
        this(null);
    }

    public DialogSplash(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // re-created by the system after a rotation or a process restore: what it was given is gone, so it closes
        if (onAnyScreenActionListener == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field because initUI, initTheme and the ad callbacks use it later.
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // for preventing device to off after a some times.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DialogSplashBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Swallows only the Back key's release and lets every other key event through, so Back
        // does not close the splash.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        return true;
                    }
                }
                return false;
            }
        });
        dialog.show();
        initUI();
        initTheme();

        Application application = activity.getApplication();
        // Without MyApplication no ad is requested, and only the 10-second timer below closes the
        // splash.
        if (application instanceof MyApplication) {
            ((MyApplication) application).loadAppOpenAd(activity, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {

                    Application application = activity.getApplication();
                    if (!(application instanceof MyApplication)) {
                        handler = null;
                        dismiss();
                        return;
                    }
                    // Set before the ad is shown so that the fallback timer does not dismiss the
                    // splash behind the ad.
                    adShowed = true;
                    ((MyApplication) application).showAdIfAvailable(activity, new MyApplication.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            handler = null;
                            dismiss();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clears the static MainActivity.showInterAds flag when the user
                            // closes the ad.
                            MainActivity.showInterAds = false;
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load closes the splash at once instead of waiting for the 10-second
                    // fallback.
                    handler = null;
                    dismiss();

                    super.onAdFailedToLoad(loadAdError);
                }
            });
        }

        // Close the splash after 10 seconds if no ad was shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When an ad was shown, closing is left to onShowAdComplete.
                if (!adShowed) {
                    handler = null;
                    dismiss();
                }
            }
        }, 10000);
        return dialog;
    }

    private void initUI() {
        PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_launcher_365, binding.ivAppLogo, false);
        AnimationHelper.startAnimation(activity, binding.ivAppLogo, R.anim.zoom_enter);

        // Captured once; every tick measures elapsed time from it.
        long oldTime = System.currentTimeMillis();
        // Starts a loop only if none is running.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        // Progress counts elapsed tenths of a second: after 2,500 ms it is 25, and
                        // at the 10-second fallback it reaches 100.
                        long progress = (System.currentTimeMillis() - oldTime) / 100;
                        binding.progressBar.setProgress((int) progress);
                        // Reposts itself every 100 ms until handler is set to null.
                        handler.postDelayed(this, 100);
                    }
                }
            }, 100);
        }

    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setTextViewBlack(activity, binding.tvAppName);
        ThemeHelper.setTextViewGray(activity, binding.tvDescription);

        Drawable background = binding.progressBar.getProgressDrawable();
        // The track behind the progress uses the border colour for light or dark mode, while the
        // filled part uses the app's main colour.
        background.setTint(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        binding.progressBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(activity)));

    }

    @Override
    public void onDestroy() {
        // closed at its re-creation, it never made a dialog
        if (dialog != null) dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Tells the listener the splash is gone before the base class completes the dismissal.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
