/*
 * Home screen of an editor that puts text on a video, a photo or a plain colour: each tile asks
 * for permissions and then opens the matching picker and editing dialog. A picked video is copied
 * into the cache on a worker thread. A file that is not mp4 is converted by FFmpeg, and the user
 * then picks a time range; a partial range is cut by FFmpeg before DialogTextOnVideo opens. FFmpeg
 * results come back as Handler messages, read against ffmpegType, while a full-screen popup shows
 * progress. The screen also restores purchase flags through Play Billing and runs native,
 * interstitial and app-open ads behind a splash layout with a 10-second fallback. Static fields
 * (activity, binding, the ad flags and counters) are shared by the static helpers and the
 * lifecycle callbacks: onStop sets showOpenAds and onResume consumes it.
 */
package com.drasazo.textonvideo;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.drasazo.textonvideo.constant.FfmpegConstants;
import com.drasazo.textonvideo.controller.GestureController;
import com.drasazo.textonvideo.controller.TextController;
import com.drasazo.textonvideo.databinding.ActivityMainBinding;
import com.drasazo.textonvideo.dialog.DialogTextOnColor;
import com.drasazo.textonvideo.dialog.DialogTextOnPhoto;
import com.drasazo.textonvideo.dialog.DialogTextOnVideo;
import com.drasazo.textonvideo.ffmpeg.handler.FFmpegHandler;
import com.drasazo.textonvideo.ffmpeg.util.FFmpegUtils;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.dialog.DialogPremiumSale;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.drasazo.textonvideo.timepicker.callback.OnTimePickerListener;
import com.drasazo.textonvideo.timepicker.dialog.DialogTimePicker;
import com.drasazo.textonvideo.util.CacheDirUtils;
import com.drasazo.textonvideo.util.PermissionUtils;
import com.drasazo.textonvideo.util.TextUtils;
import com.drasazo.textonvideo.variable.FilePathVariables;
import com.drasazo.textonvideo.variable.Variables;
import com.ixvovik.IxvoVik;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.ad.callback.OnInterstitialAdLoaded;
import com.ixvovik.adapter.menu.MenuAdapter;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnMenuCreateListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.callback.picker.OnVideoPickerListener;
import com.ixvovik.constant.Constants;
import com.ixvovik.controller.AppController;
import com.ixvovik.controller.FileController;
import com.ixvovik.dialog.file.DialogMyFiles;
import com.ixvovik.dialog.picker.DialogPhotoPicker;
import com.ixvovik.dialog.picker.DialogVideoPicker;
import com.ixvovik.dialog.setting.DialogChangeLanguage;
import com.ixvovik.dialog.setting.DialogGeneralSettings;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.LanguageHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.model.menu.MenuInfo;
import com.ixvovik.model.picker.MediaInfo;
import com.ixvovik.model.picker.VideoInfo;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.premium.util.PremiumUtils;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.AndroidUtils;
import com.ixvovik.util.file.FileUtils;
import com.ixvovik.util.file.MetadataUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheet;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;
import com.ixvovik.view.popup.PopupViewFull;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import u12b.ueduec.bi;

import u12bi.uefi.pk;

/**
 * Implements View.OnClickListener so that one onClick can serve all seven home-screen layouts
 * registered in initListener, dispatching on the view id.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any init step runs. The static members (initPurchaseStatusUI,
     * loadInterAd, showInterAds and onAnyScreenActionListener) read it, so they need onCreate to
     * have run, and they act on the most recently created instance.
     */
    public static MainActivity activity;
    /**
     * Written by initUI; it is static so that initPurchaseStatusUI, a static method, can reach the
     * ad container and the sale banner.
     */
    private static ActivityMainBinding binding;
    /**
     * Also serves as the "splash still running" flag. It is non-null while the progress bar ticks,
     * and each path that ends the splash sets it to null, which stops the ticking runnable and
     * makes the 10-second fallback do nothing.
     */
    private Handler handlerSplash;
    /**
     * Created in initFFmpeg and shared by the conversion started in selectVideo, the cut started
     * in timePicker and the cancel button of popupViewFull.
     */
    private FFmpegHandler fFmpegHandler;
    /**
     * One full-screen progress popup, reused for copying, converting and cutting; it is shown,
     * updated and dismissed from the UI thread only.
     */
    private PopupViewFull popupViewFull;
    /**
     * Holds which job was started last, CONVERT_VIDEO or CUT_VIDEO. It must be set before
     * executeFFmpegCmd, because the shared message handler uses it to pick the output file to
     * check or delete.
     */
    private int ffmpegType;
    /**
     * Kept as a field so that onDestroy can end the connection opened in initBillingClient.
     */
    private BillingClient billingClient;
    /**
     * The last interstitial loaded by loadInterAd; it is null until the first load succeeds, and
     * showInterAds checks for that.
     */
    private static InterstitialAd inAds;
    /**
     * Becomes true once a loaded app-open ad is handed to showAdIfAvailable, which stops the
     * 10-second fallback from hiding the splash while the ad is up.
     */
    private boolean appOpenAdShowed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pk.process(this);
        bi.b(this);
        super.onCreate(savedInstanceState);
        // Assigned before anything below, because every helper and static member uses this
        // reference rather than this.
        activity = this;

        // init first open app time
        PremiumController.setFirstOpenAppTime(activity);

        // setup screen
        IxvoVik.setupScreen(activity, Constants.APP_DARK_MODE_SYSTEM);

        // init save location
        if (AndroidUtils.isAndroid30()) {
            // Both branches point the save location at a TextOnVideo folder under the public
            // Downloads directory; only the FileController method used differs, chosen by
            // AndroidUtils.isAndroid30.
            FileController.updateSavedLocation(activity,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "TextOnVideo"
            );
        } else {
            FileController.setSavedLocation(activity,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "TextOnVideo"
            );
        }

        // init UI
        initUI();

        // init theme
        initTheme();

        // listener
        initListener();

        // init FFmpeg
        initFFmpeg();

        // init billing client
        initBillingClient();

        // init ad
        initAd();
    }

    // ====================================================================================== INIT

    // init UI
    private void initUI() {
        // Inflation and setContentView must come before initTheme and initListener, which both
        // read views from binding.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        popupViewFull = new PopupViewFull(activity);
        // With setCancelable(false), the popup stays up during processing until the code dismisses
        // it or the user presses its cancel button.
        popupViewFull.setCancelable(false);
        popupViewFull.setKeepScreenOn();
        // The cancel button asks fFmpegHandler to stop the running command. fFmpegHandler is
        // created later in onCreate, but the popup is only shown after onCreate has finished, so
        // it is set by the time this runs.
        popupViewFull.setOnClickCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fFmpegHandler.cancelExecute(true);
            }
        });
    }

    // init theme
    private void initTheme() {
        // Also called again from the settings dialog when the theme or main colour changes, so it
        // only re-applies colours and may run any number of times.
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundStroke(activity, binding.footer);
        ThemeHelper.setBackgroundFill(activity, binding.tvPremiumSale);
        // view1 is filled with the current app main colour, while the other filled views use
        // ThemeHelper's default fill.
        ThemeHelper.setBackgroundFill(activity, binding.view1, AppController.getAppMainColor(activity));
        ThemeHelper.setBackgroundFill(activity, binding.layout2);
        ThemeHelper.setBackgroundFill(activity, binding.layout3);
        ThemeHelper.setBackgroundLineDash(activity, binding.viewLine);
        ThemeHelper.setImageViewColor(activity, binding.iv2);
        ThemeHelper.setImageViewColor(activity, binding.iv3);
        ThemeHelper.setImageViewBlack(activity, binding.ivMyFiles);
        ThemeHelper.setImageViewBlack(activity, binding.ivSettings);
        ThemeHelper.setTextViewBlack(activity, binding.tvAppName);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumSale);
        ThemeHelper.setTextViewBlack(activity, binding.tv2);
        ThemeHelper.setTextViewBlack(activity, binding.tv3);
        ThemeHelper.setTextViewBlack(activity, binding.tvMyFiles);
        ThemeHelper.setTextViewBlack(activity, binding.tvSettings);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremium);
    }

    // init listener
    private void initListener() {
        // Every tile and footer entry goes to this activity's onClick, which tells them apart by
        // view id.
        binding.layout1.setOnClickListener(this);
        binding.layout2.setOnClickListener(this);
        binding.layout3.setOnClickListener(this);
        binding.layoutMyFiles.setOnClickListener(this);
        binding.layoutSettings.setOnClickListener(this);
        binding.layoutPremium.setOnClickListener(this);
        binding.layoutPremiumSale.setOnClickListener(this);
    }

    // init FFmpeg
    private void initFFmpeg() {
        // new Handler() binds to the looper of the thread that calls it, here the main thread, so
        // these messages run on the UI thread and may touch the popup and show dialogs.
        fFmpegHandler = new FFmpegHandler(new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // A finished run is only a success if its output file exists and is not empty, so
                // both cases check the file rather than trusting MSG_FINISH alone.
                if (msg.what == FFmpegHandler.MSG_FINISH) {
                    switch (ffmpegType) {
                        case FfmpegConstants.CONVERT_VIDEO:
                            // A converted file leads into the same time-picker step as an mp4
                            // picked directly; a missing or empty output is reported as an
                            // unsupported file.
                            if (CacheDirUtils.getFileVideoConvert(activity).exists()
                                    && CacheDirUtils.getFileVideoConvert(activity).length() > 0) {
                                popupViewFull.dismiss();
                                timePicker(CacheDirUtils.getFileVideoConvert(activity));
                            } else {
                                popupViewFull.setDone(getString(R.string.file_not_supported));
                            }
                            break;
                        case FfmpegConstants.CUT_VIDEO:
                            // A cut file is handed on through FilePathVariables.videoPath, the
                            // same shared field timePicker sets when no cut is needed, and then
                            // DialogTextOnVideo is opened.
                            if (CacheDirUtils.getFileVideoCut(activity).exists()
                                    && CacheDirUtils.getFileVideoCut(activity).length() > 0) {
                                popupViewFull.dismiss();
                                FilePathVariables.videoPath = CacheDirUtils.getFileVideoCut(activity).getPath();
                                DialogTextOnVideo dialogTextOnVideo = new DialogTextOnVideo();
                                dialogTextOnVideo.show(getSupportFragmentManager(), "DialogTextOnVideo");
                            } else {
                                popupViewFull.setDone(getString(R.string.error_general));
                            }
                            break;
                    }
                } else if (msg.what == FFmpegHandler.MSG_PROGRESS) {
                    // arg1 carries the percentage: for 42 the message is formatted with "42%" and
                    // the progress bar is set to 42.
                    final int progress = msg.arg1;
                    popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), progress + "%"));
                    popupViewFull.updateProgressBar(progress);
                } else if (msg.what == FFmpegHandler.MSG_CANCEL) {
                    // On cancel, the popup closes and the partial output of the job that was
                    // running is deleted on a separate thread, which keeps the file I/O off the UI
                    // thread.
                    popupViewFull.dismiss();
                    switch (ffmpegType) {
                        case FfmpegConstants.CONVERT_VIDEO:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(CacheDirUtils.getFileVideoConvert(activity));
                                }
                            }).start();
                            break;
                        case FfmpegConstants.CUT_VIDEO:
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.deleteFile(CacheDirUtils.getFileVideoCut(activity));
                                }
                            }).start();
                            break;
                    }
                }
            }
        });
    }

    // init billing client
    private void initBillingClient() {
        // The purchase-update listener has an empty body; purchase state is instead read back by
        // the two queries in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

                    }
                })
                .enablePendingPurchases()
                .build();
        // The connection is asynchronous. Purchases are queried only when setup returns OK; any
        // other response code leaves the stored purchase flags as they were.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        // For subscriptions only the first product of the first purchase is
                        // examined: it sets the yearly or the monthly flag to true. An empty list
                        // clears both flags, and a non-empty list holding another product leaves
                        // them unchanged.
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                (responseCode, list) -> {
                                    if (!list.isEmpty()) {
                                        if (list.get(0).getProducts().get(0).equals("diamond_yearly")) {
                                            PremiumController.setPurchasedYearly(activity, true);
                                        } else if (list.get(0).getProducts().get(0).equals("diamond_monthly")) {
                                            PremiumController.setPurchasedMonthly(activity, true);
                                        }
                                    } else {
                                        PremiumController.setPurchasedYearly(activity, false);
                                        PremiumController.setPurchasedMonthly(activity, false);
                                    }
                                });
                        // For one-time products, any purchase whose first product is
                        // premium_lifetime sets the lifetime flag. An empty list clears it, and a
                        // list without that product leaves it unchanged.
                        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                (responseCode, list) -> {
                                    if (!list.isEmpty()) {
                                        for (Purchase purchase: list) {
                                            if (purchase.getProducts().get(0).equals("premium_lifetime")) {
                                                PremiumController.setPurchasedLifetime(activity, true);
                                            }
                                        }
                                    } else {
                                        PremiumController.setPurchasedLifetime(activity, false);
                                    }
                                });
                        // This runs right after the two queries are issued, not inside their
                        // callbacks, so it reads the flags as stored at that moment while the
                        // queries update them on their own.
                        initPurchaseStatusUI();
                    } catch (Exception ignored) {}
                }
            }

            // A lost connection is ignored; no reconnect is attempted, so the flags keep whatever
            // values were last stored.
            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    // init ad
    private void initAd() {
        // With ads disabled, only the premium-sale banner logic in the else branch runs: no
        // splash, no ads and no consent request.
        if (AppController.enableShowAds(activity)) {
            // load native ad
            AdmobAd.loadAdmobNative(
                    activity,
                    binding.layoutAd,
                    getString(R.string.ad_id_native),
                    getResources().getDimensionPixelSize(R.dimen.spacing_normal)
            );

            // load inter ad
            loadInterAd();

            // init app open ad
            if (getIntent().getBooleanExtra("SHOW_APP_OPEN_AD", true)) {
                // The SHOW_APP_OPEN_AD extra defaults to true, so the splash and app-open ad run
                // unless the launching intent passes false. The screen is kept on for the splash
                // and released in onDismiss.
                if (getWindow() != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                // onDismiss is called once the splash ends by any route: after the app-open ad
                // finishes, when loading fails, or at the 10-second fallback. The language dialog,
                // sale banner and consent request therefore wait until the splash is gone.
                initSplashScreen(new OnAnyScreenActionListener() {
                    @Override
                    public void onAction() {}

                    @Override
                    public void onDismiss() {
                        if (getWindow() != null) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        // show dialog change language
                        if (AppController.getSetAppLanguage(activity)) {
                            // The language dialog is shown only when
                            // AppController.getSetAppLanguage returns true and no dialog with that
                            // tag is already shown.
                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogChangeLanguage.class.getSimpleName())) {
                                new DialogChangeLanguage(true).show(getSupportFragmentManager(), DialogChangeLanguage.class.getSimpleName());
                            }
                        }

                        // show dialog premium sale
                        if (PremiumUtils.isSale50(activity)) {
                            // While the 50% sale runs, the banner is made visible with a pulsing
                            // animation, and the sale dialog follows one second later.
                            binding.layoutPremiumSale.setVisibility(View.VISIBLE);
                            AnimationHelper.startAnimation(activity, binding.layoutPremiumSale, R.anim.pulse);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PremiumHelper.showDialogPremiumSale(activity, getSupportFragmentManager(), new DialogPremiumSale());
                                }
                            }, 1000);
                        }

                        // gather consent
                        GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(
                                activity, consentError -> {} );
                    }
                });
            } else {
                // gather consent
                GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(
                        activity, consentError -> {} );
            }
        } else {
            // show dialog premium sale
            if (PremiumUtils.isSale50(activity)) {
                // Same sale handling as after the splash, but with no splash and no consent step,
                // because no ads are shown.
                binding.layoutPremiumSale.setVisibility(View.VISIBLE);
                AnimationHelper.startAnimation(activity, binding.layoutPremiumSale, R.anim.pulse);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PremiumHelper.showDialogPremiumSale(activity, getSupportFragmentManager(), new DialogPremiumSale());
                    }
                }, 1000);
            }
        }
    }

    // ======================================================================= selectVideo / Photo

    // select video
    private void selectVideo() {
        // dialog video picker
        new DialogVideoPicker(new OnVideoPickerListener() {
            @Override
            public void onSuccessful(ArrayList<VideoInfo> list) {}

            @Override
            public void onSuccessful(VideoInfo videoInfo) {
                // The popup is shown on the UI thread before the worker thread starts, so the user
                // sees progress while the cache is reset and the file copied.
                popupViewFull.show();
                popupViewFull.updateMessage(getString(R.string.processing));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // create folder & delete file in cache folder
                        FileHelper.deleteFile(CacheDirUtils.getFileVideoParent(activity));
                        // The video and audio cache folders are deleted and then created again, so
                        // each pick starts with empty folders; the save folder is created as well.
                        FileHelper.deleteFile(CacheDirUtils.getFileAudioParent(activity));
                        FileHelper.createFolder(CacheDirUtils.getFileVideoParent(activity));
                        FileHelper.createFolder(CacheDirUtils.getFileAudioParent(activity));
                        FileHelper.createFolder(new File(FileController.getSavedLocation(activity)));

                        // copy video
                        final File fileCopy = CacheDirUtils.getFileVideoCopy(activity, videoInfo.file);
                        // The picked file is always copied into the cache first, and all later
                        // steps work on the copy. The copy result, captured as final, decides
                        // which branch runs back on the UI thread.
                        final boolean copied = FileHelper.copyFile(videoInfo.file, fileCopy);

                        // run on ui
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (copied) {
                                    // Only a copy whose extension equals "mp4" skips conversion
                                    // and goes straight to the time picker; any other extension is
                                    // converted into the cache first.
                                    if (FileUtils.getFileExtension(fileCopy).equals("mp4")) {
                                        popupViewFull.dismiss();
                                        timePicker(fileCopy);
                                    } else {
                                        popupViewFull.updateMessage(String.format(getString(R.string.processing_video_keep_app_open), "0%"));
                                        popupViewFull.updateProgressBar(0);
                                        // ffmpegType is set before the command starts so that
                                        // MSG_FINISH and MSG_CANCEL act on the convert output
                                        // file.
                                        ffmpegType = FfmpegConstants.CONVERT_VIDEO;
                                        String[] commands = FFmpegUtils.convert2Mp4(fileCopy.getPath(), CacheDirUtils.getFileVideoConvert(activity).getPath());
                                        fFmpegHandler.executeFFmpegCmd(commands);
                                    }
                                } else {
                                    // A failed copy leaves the popup on a storage error message
                                    // instead of going on.
                                    popupViewFull.setDone(getString(R.string.error_storage));
                                }
                            }
                        });
                    }
                }).start();
            }

        }).show(getSupportFragmentManager(), DialogVideoPicker.class.getSimpleName());
    }

    // time picker
    private void timePicker(File videoFile) {
        // start and end from the picker are divided by 1000 to give seconds for cutVideo, so
        // duration is compared to them in milliseconds.
        final int duration = (int) MetadataUtils.getDuration(videoFile.getPath());
        // The listener and path are passed to the static DialogTimePicker.instant, and a fresh
        // DialogTimePicker is then shown below, so instant must run before show.
        DialogTimePicker.instant(videoFile.getPath(), Integer.MAX_VALUE, false, 0, 0,
                new OnTimePickerListener() {
                    @Override
                    public void onSuccessful(String s, int start, int end) {
                        // A range that starts at 0 and ends within 100 ms of the full length
                        // counts as the whole clip, and no cut is made. For example, with a
                        // duration of 15030, a range 0 to 15000 differs by 30 and opens the editor
                        // directly.
                        if (start == 0 && Math.abs(end - duration) < 100) {
                            FilePathVariables.videoPath = videoFile.getPath();
                            DialogTextOnVideo dialogTextOnVideo = new DialogTextOnVideo();
                            dialogTextOnVideo.show(getSupportFragmentManager(), "DialogTextOnVideo");
                        } else {
                            // The popup was dismissed before the picker opened, so it is shown
                            // again for the cut.
                            popupViewFull.show();
                            popupViewFull.updateMessage(getString(R.string.processing) + " 0%");
                            popupViewFull.updateProgressBar(0);
                            ffmpegType = FfmpegConstants.CUT_VIDEO;
                            // Start and length are rounded to whole seconds: a range of 2000 to
                            // 9500 gives a start of round(2.0) = 2 and a length of round(7.5) = 8.
                            String[] commands = FFmpegUtils.cutVideo(videoFile.getPath(), Math.round(start / 1000f), Math.round((end - (float) start) / 1000f), CacheDirUtils.getFileVideoCut(activity).getPath());
                            fFmpegHandler.executeFFmpegCmd(commands);
                        }
                    }
                    @Override
                    public void onDismissDialog() {}
                });
        new DialogTimePicker().show(getSupportFragmentManager(), "DialogTimePicker");
    }

    // on select photo
    private void selectPhoto() {
        // dialog photo picker
        new DialogPhotoPicker(new OnPhotoPickerListener() {
            @Override
            public void onSuccessful(ArrayList<MediaInfo> list) {}

            @Override
            public void onSuccessful(MediaInfo mediaInfo) {
                // A photo needs no copy or conversion; its path is placed in the shared
                // FilePathVariables.photoPath before the photo dialog opens.
                FilePathVariables.photoPath = mediaInfo.file.getPath();

                // dialog text on photo
                DialogTextOnPhoto dialogTextOnPhoto = new DialogTextOnPhoto();
                dialogTextOnPhoto.show(getSupportFragmentManager(), "DialogTextOnVideo");
            }
        }).show(getSupportFragmentManager(), DialogPhotoPicker.class.getSimpleName());
    }

    // ================================================================================ SelectColor

    // select color
    private void selectColor() {
        // The picker starts at black with opacity turned off, so the chosen background is opaque;
        // live colour changes are ignored.
        ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
        actionSheetColorPicker.setTitleChooseColor();
        actionSheetColorPicker.setDefaultColor(Color.BLACK);
        actionSheetColorPicker.disableOpacity();
        actionSheetColorPicker.showRecommendColor();
        actionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {}
        });
        actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
            @Override
            public void onPickSuccess(int color) {
                // Only a confirmed colour is stored in the shared Variables.color, and that
                // happens before DialogTextOnColor opens.
                Variables.color = color;

                // dialog text on color
                DialogTextOnColor dialogTextOnColor = new DialogTextOnColor();
                dialogTextOnColor.show(getSupportFragmentManager(), "DialogTextOnColor");
            }

            // Cancelling the colour picker opens nothing.
            @Override
            public void onPickCancel(int color) {}
        });
        actionSheetColorPicker.show();
    }

    // ====================================================================== initPurchaseStatusUI

    // init purchase status UI
    public static void initPurchaseStatusUI() {
        // Static so that other code can refresh this screen after a purchase; the work is posted
        // to the UI thread because callers, such as the billing callbacks, may run on other
        // threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any purchase removes the native ad. Only a lifetime or yearly purchase also
                // hides the sale banner, so a monthly subscriber still sees it.
                if (PremiumController.isPurchased(activity)) {
                    binding.layoutAd.removeAllViews();
                    if (PremiumController.isPurchasedLifetime(activity) || PremiumController.isPurchasedYearly(activity)) {
                        binding.layoutPremiumSale.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // ================================================================================ INIT ON AD

    // callback
    public static final OnAnyScreenActionListener onAnyScreenActionListener = new OnAnyScreenActionListener() {
        // Shared static listener: onAction tries an interstitial, subject to the limits in
        // showInterAds, and onDismiss clears the cached video and audio folders on a worker
        // thread.
        @Override
        public void onAction() {
            showInterAds();
        }
        @Override
        public void onDismiss() {
            // clear cache
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileHelper.deleteFile(CacheDirUtils.getFileVideoParent(activity));
                    FileHelper.deleteFile(CacheDirUtils.getFileAudioParent(activity));
                }
            }).start();
        }
    };

    /**
     * Time of the last interstitial shown; the starting value 0 makes the first eligible call pass
     * the 60-second test.
     */
    private static long timeClickInAds = 0;
    /**
     * Counts eligible calls since the last interstitial shown, and reaches at most 3.
     */
    private static int countClickInAds = 0;
    /**
     * Set by onStop and read by onResume to show an app-open ad when the user comes back.
     * Permission grants and interstitial dismissal clear it, so that those trips away do not
     * count.
     */
    public static boolean showOpenAds = false;
    /**
     * False skips exactly one interstitial after an app-open ad is dismissed, because showInterAds
     * sets it back to true on every call.
     */
    public static boolean showInterAds = true;

    // load inter ad
    private static void loadInterAd() {
        // Each successful load replaces inAds. A failed load leaves the previous value, which is
        // null before the first success.
        AdmobAd.loadAdmobInterstitial(activity, new OnInterstitialAdLoaded() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                inAds = interstitialAd;
                inAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clears the flag that onResume reads, so that closing the interstitial
                        // does not also trigger an app-open ad.
                        showOpenAds = false;
                        super.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }

    // show inter ad
    private static void showInterAds() {
        // All three gates must pass: showInterAds not suppressed, ads enabled, and an ad loaded.
        if (showInterAds && AppController.enableShowAds(activity) && inAds != null) {
            if (System.currentTimeMillis() - timeClickInAds > 60 * 1000 || countClickInAds == 3) {
                inAds.show(activity);
                timeClickInAds = System.currentTimeMillis();
                countClickInAds = 0;
                // A new interstitial is requested right after showing, and inAds is replaced once
                // it loads.
                loadInterAd();
            }
            countClickInAds += 1;
        }

        // update boolean
        showInterAds = true;
    }

    // INITIALIZE AND DISPLAY SPLASH SCREEN
    private void initSplashScreen(OnAnyScreenActionListener onAnyScreenActionListener) {
        // set visibility
        binding.layoutSplash.setVisibility(View.VISIBLE);

        // set logo
        PhotoLoadHelper.loadPhoto(activity, R.drawable.ic_launcher_365, binding.ivAppLogoSplash, false);
        // The logo is loaded into the splash and animated before the progress bar and ad loading
        // begin.
        AnimationHelper.startAnimation(activity, binding.ivAppLogoSplash, R.anim.zoom_enter);

        // init progress bar
        final long firstTime = System.currentTimeMillis();
        // Progress is the elapsed time in tenths of a second, updated every 100 ms: 3.2 s gives
        // 32, and the 10-second fallback comes at 100. The runnable stops rescheduling itself once
        // handlerSplash is null.
        if (handlerSplash == null) {
            handlerSplash = new Handler();
            handlerSplash.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (handlerSplash != null) {
                        long finalTime = (System.currentTimeMillis() - firstTime) / 100;
                        binding.progressBarSplash.setProgress((int) finalTime);
                        handlerSplash.postDelayed(this, 100);
                    }
                }
            }, 100);
        }

        // init theme
        ThemeHelper.setBackground(activity, binding.layoutSplash);
        ThemeHelper.setTextViewBlack(activity, binding.tvAppNameSplash);
        ThemeHelper.setTextViewSecondary(activity, binding.tvDescriptionSplash);
        // The bar's track uses the border colour for light or dark mode, and the filled part uses
        // the app main colour.
        binding.progressBarSplash.getProgressDrawable().setTint(ColorUtils.getColor(activity,
                AppController.isLightMode(activity)
                        ? R.color.border
                        : R.color.border_dark)
        );
        binding.progressBarSplash.setProgressTintList(
                ColorStateList.valueOf(AppController.getAppMainColor(activity))
        );

        // init app open ad
        Application application = activity.getApplication();
        // The app-open ad is only loaded when the Application is MyApplication; otherwise the
        // 10-second fallback alone closes the splash.
        if (application instanceof MyApplication) {
            // Load the app open ad, then show it.
            ((MyApplication) application).loadAppOpenAd(activity, new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    Application application = activity.getApplication();
                    if (!(application instanceof MyApplication)) {
                        handlerSplash = null;
                        binding.layoutSplash.setVisibility(View.GONE);
                        onAnyScreenActionListener.onDismiss();
                        return;
                    }
                    // Set before the ad is shown so that the fallback timer leaves the splash
                    // alone while the ad is on screen.
                    appOpenAdShowed = true;
                    ((MyApplication) application).showAdIfAvailable(activity, new MyApplication.OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                            // The splash ends only when the ad reports it has finished; setting
                            // handlerSplash to null stops the progress ticks.
                            handlerSplash = null;
                            binding.layoutSplash.setVisibility(View.GONE);
                            onAnyScreenActionListener.onDismiss();
                        }
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissing the app-open ad suppresses the next interstitial, so that
                            // two full-screen ads do not follow each other.
                            showInterAds = false;
                        }
                    });
                    super.onAdLoaded(ad);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // A failed load closes the splash at once, and nulling handlerSplash also
                    // makes the fallback timer skip.
                    handlerSplash = null;
                    binding.layoutSplash.setVisibility(View.GONE);
                    onAnyScreenActionListener.onDismiss();
                    super.onAdFailedToLoad(loadAdError);
                }
            });
        }
        // Fallback after 10 s: it closes the splash only if no app-open ad was shown and no other
        // path has already ended it, so onDismiss never runs twice.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!appOpenAdShowed && handlerSplash != null) {
                    handlerSplash = null;
                    binding.layoutSplash.setVisibility(View.GONE);
                    onAnyScreenActionListener.onDismiss();
                }
            }
        }, 10000);
    }

    // ======================================================================= attachBaseContext

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LanguageHelper returns, so the resources this
        // activity loads use the language it sets up.
        super.attachBaseContext(LanguageHelper.updateResources(newBase, ""));
    }

    // ==================================================================================== ON CLICK

    @Override
    public void onClick(View view) {
        // Each tile animates on tap. The first five ask for permissions through requestPermissions
        // before opening anything, while the premium entries open their dialogs directly.
        AnimationHelper.setAnimationClick(view);
        if (view.getId() == R.id.layout_1) {
            // permission
            requestPermissions(true, PermissionUtils.getListPermissionVideo(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean allPermissionGranted) {
                    // select video
                    selectVideo();
                }
            });
        } else if (view.getId() == R.id.layout_2) {
            // permission
            requestPermissions(true, PermissionUtils.getListPermissionImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean allPermissionGranted) {
                    // select photo
                    selectPhoto();
                }
            });
        } else if (view.getId() == R.id.layout_3) {
            // permission
            requestPermissions(false, PermissionUtils.getListPermissionImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean allPermissionGranted) {
                    // choose color
                    selectColor();
                }
            });
        } else if (view.getId() == R.id.layout_my_files) {
            // permission
            requestPermissions(true, PermissionUtils.getListPermissionAudioVideoImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean allPermissionGranted) {
                    // show dialog my files
                    if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogMyFiles.class.getSimpleName())) {
                        new DialogMyFiles().show(getSupportFragmentManager(), DialogMyFiles.class.getSimpleName());
                    }
                }
            });
        } else if (view.getId() == R.id.layout_settings) {
            // permission
            requestPermissions(false, PermissionUtils.getListPermissionAudioVideoImages(), new OnRequestPermissionsListener() {
                @Override
                public void onAllPermissionGranted(boolean allPermissionGranted) {
                    // show dialog general settings
                    if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), DialogGeneralSettings.class.getSimpleName())) {
                        new DialogGeneralSettings(new OnMenuCreateListener() {
                            @Override
                            public void onCreated(ArrayList<MenuInfo> list, MenuAdapter menuAdapter) {
                                // All seven rows are inserted at index 5, so each new row pushes
                                // the earlier ones down. From index 5, the final order is the Text
                                // header, default position, default colour, the Gesture header,
                                // single tap, double tap and skip period. The list needs at least
                                // five items for this to work.
                                list.add(5, new MenuInfo(R.drawable.ic_slider, true, 0,
                                        getString(R.string.skip_period_length), StringUtils.getSecFormat(activity, GestureController.getSkipPeriodLength(activity)), false, false, false, false));
                                list.add(5, new MenuInfo(R.drawable.ic_gesture_restore, true, 0,
                                        getString(R.string.gesture_double_tap), getString(R.string.gesture_double_tap_skip_time), false, false, true, GestureController.isDoubleTap(activity)));
                                list.add(5, new MenuInfo(R.drawable.ic_gesture_press, true, 0,
                                        getString(R.string.gesture_single_tap), getString(R.string.gesture_single_tap_play_pause), false, false, true, GestureController.isSingleTap(activity)));
                                list.add(5, new MenuInfo(0, getString(R.string.gesture), "", true, false, false, false));
                                list.add(5, new MenuInfo(R.drawable.ic_color, true, 0, getString(R.string.default_color), "", false, false, false,false));
                                list.add(5, new MenuInfo(R.drawable.ic_placeholder, true, 0, getString(R.string.default_position),
                                        TextUtils.getDefaultTextPositionInfo(activity), false, false,false,false));
                                list.add(5, new MenuInfo(0, getString(R.string.text), "", true, false, false, false));
                            }

                            @Override
                            public void onItemClick(final int position, ArrayList<MenuInfo> list, MenuAdapter menuAdapter) {
                                // Rows are identified by comparing titles with the localized
                                // strings, so each check must use the same resource as the row
                                // built in onCreated.
                                if (list.get(position).title.equals(getString(R.string.default_position))) {
                                    ActionSheet actionSheet = new ActionSheet(activity);
                                    actionSheet.setTitle(activity.getString(R.string.default_position));
                                    actionSheet.addAction(activity.getString(R.string.top_left), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Each choice stores the alignment constant, rewrites
                                            // this row's description from the stored value and
                                            // redraws only that row; the last argument of
                                            // addAction is false only for the position currently
                                            // stored.
                                            TextController.setDefaultTextPosition(activity, RelativeLayout.ALIGN_PARENT_START);
                                            list.get(position).description(TextUtils.getDefaultTextPositionInfo(activity));
                                            menuAdapter.notifyItemChanged(position);
                                        }
                                    }, TextController.getDefaultTextPosition(activity) != RelativeLayout.ALIGN_PARENT_START);
                                    actionSheet.addAction(activity.getString(R.string.top_right), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TextController.setDefaultTextPosition(activity, RelativeLayout.ALIGN_PARENT_END);
                                            list.get(position).description(TextUtils.getDefaultTextPositionInfo(activity));
                                            menuAdapter.notifyItemChanged(position);
                                        }
                                    }, TextController.getDefaultTextPosition(activity) != RelativeLayout.ALIGN_PARENT_END);
                                    actionSheet.addAction(activity.getString(R.string.center_in_top), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TextController.setDefaultTextPosition(activity, RelativeLayout.CENTER_HORIZONTAL);
                                            list.get(position).description(TextUtils.getDefaultTextPositionInfo(activity));
                                            menuAdapter.notifyItemChanged(position);
                                        }
                                    }, TextController.getDefaultTextPosition(activity) != RelativeLayout.CENTER_HORIZONTAL);
                                    actionSheet.addAction(activity.getString(R.string.center_in_parent), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            TextController.setDefaultTextPosition(activity, RelativeLayout.CENTER_IN_PARENT);
                                            list.get(position).description(TextUtils.getDefaultTextPositionInfo(activity));
                                            menuAdapter.notifyItemChanged(position);
                                        }
                                    }, TextController.getDefaultTextPosition(activity) != RelativeLayout.CENTER_IN_PARENT);
                                    actionSheet.show();
                                } else if (list.get(position).title.equals(getString(R.string.default_color))) {
                                    // Opens at the stored default text colour; only a confirmed
                                    // pick is saved, and this row has no description to refresh.
                                    ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
                                    actionSheetColorPicker.setTitle(activity.getString(R.string.default_color));
                                    actionSheetColorPicker.setDefaultColor(TextController.getDefaultTextColor(activity));
                                    actionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                                        @Override
                                        public void onColorChanged(int color) {}
                                    });
                                    actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                                        @Override
                                        public void onPickSuccess(int color) {
                                            TextController.setDefaultTextColor(activity, color);
                                        }
                                        @Override
                                        public void onPickCancel(int color) {}
                                    });
                                    actionSheetColorPicker.show();
                                } else if (list.get(position).title.equals(getString(R.string.gesture_single_tap))) {
                                    // setSingleTap takes no value, and the row's check mark is
                                    // flipped locally to match; the same pattern is used for
                                    // double tap below.
                                    GestureController.setSingleTap(activity);
                                    list.get(position).isChecked(!list.get(position).isChecked);
                                    menuAdapter.notifyItemChanged(position);
                                } else if (list.get(position).title.equals(getString(R.string.gesture_double_tap))) {
                                    GestureController.setDoubleTap(activity);
                                    list.get(position).isChecked(!list.get(position).isChecked);
                                    menuAdapter.notifyItemChanged(position);
                                } else if (list.get(position).title.equals(getString(R.string.skip_period_length))) {
                                    ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
                                    actionSheetSeekBar.setTitle(getString(R.string.skip_period_length));
                                    // The skip period is limited to 1 to 20. A confirmed value is
                                    // saved, and then the row's description is rebuilt from the
                                    // stored value.
                                    actionSheetSeekBar.setMinProgress(1);
                                    actionSheetSeekBar.setMaxProgress(20);
                                    actionSheetSeekBar.setDefaultProgress(GestureController.getSkipPeriodLength(activity));
                                    actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                                        @Override
                                        public void onProgressChanged(int progress) {}
                                        @Override
                                        public void onPickSuccess(int progress) {
                                            GestureController.setSkipPeriodLength(activity, progress);
                                            list.get(position).description(StringUtils.getSecFormat(activity, GestureController.getSkipPeriodLength(activity)));
                                            menuAdapter.notifyItemChanged(position);
                                        }
                                        @Override
                                        public void onPickCancel(int progress) {}
                                        @Override
                                        public void onStopTrackingTouch(int progress) {}
                                    });
                                    actionSheetSeekBar.show();
                                }
                            }
                        }, new OnUpdateSettingsListener() {
                            @Override
                            public void onThemeChanged(int theme) {
                                // A theme change re-applies this screen's colours; a main-colour
                                // change also redraws the whole settings menu.
                                initTheme();
                            }
                            @Override
                            public void onColorChanged(MenuAdapter menuAdapter, int color) {
                                initTheme();
                                menuAdapter.notifyDataSetChanged();
                            }
                        }).show(getSupportFragmentManager(), DialogGeneralSettings.class.getSimpleName());
                    }
                }
            });
        } else if (view.getId() == R.id.layout_premium) {
            // show dialog premium
            PremiumHelper.showDialogPremium(activity, getSupportFragmentManager(), new DialogPremium());
        } else if (view.getId() == R.id.layout_premium_sale) {
            // When the sale has ended, tapping the banner hides it instead of opening a dialog.
            if (PremiumUtils.isSale50(activity)) {
                PremiumHelper.showDialogPremiumSale(activity, getSupportFragmentManager(), new DialogPremiumSale());
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    // ==================================================================================== ON BACK

    @Override
    public void onBackPressed() {
        // Back is routed to IxvoVik.confirmExit rather than finishing the activity directly.
        IxvoVik.confirmExit(activity);
    }

    // ================================================================================= ON RESUME

    @Override
    public void onResume() {
        // showOpenAds is true only after onStop, so an app-open ad is tried when the user returns
        // from the background. The flag is cleared first, so the ad is tried at most once per
        // return.
        if (AppController.enableShowAds(activity) && showOpenAds) {
            showOpenAds = false;
            Application application = getApplication();
            if (!(application instanceof MyApplication)) return;
            ((MyApplication) application).showAdIfAvailable(activity,
                    new MyApplication.OnShowAdCompleteListener() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // As in the splash, dismissing this app-open ad suppresses the next
                            // interstitial.
                            showInterAds = false;
                        }
                        @Override
                        public void onShowAdComplete() {}
                    });
        }
        super.onResume();
    }

    // ================================================================================== ON STOP

    @Override
    public void onStop() {
        // Any stop marks the next resume as a return; permission grants and interstitial dismissal
        // clear this again.
        showOpenAds = true;
        super.onStop();
    }

    // ================================================================================= ON DESTROY

    @Override
    public void onDestroy() {
        if (billingClient != null) {
            // Closes the billing connection opened in initBillingClient; billingClient is checked
            // for null first.
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    // ================================================================================= REQUEST PERMISSIONS

    private void requestPermissions(boolean showInterAd, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        // Wraps the library request for all tiles. On a grant it clears showOpenAds, so leaving
        // for the system permission dialog does not lead to an app-open ad, then calls the
        // caller's listener, and only then tries an interstitial when showInterAd is true.
        IxvoVik.requestPermissions(activity, getSupportFragmentManager(),
                StringUtils.getPermissionInfoStorage(activity), true, permissions,
                new OnRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionGranted(boolean allPermissionGranted) {
                        if (allPermissionGranted) showOpenAds = false;
                        onRequestPermissionsListener.onAllPermissionGranted(allPermissionGranted);
                        if (showInterAd) {
                            showInterAds();
                        }
                    }
                }
        );
    }

}
