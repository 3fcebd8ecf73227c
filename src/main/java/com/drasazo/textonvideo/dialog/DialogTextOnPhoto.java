/*
 * Lets the user place text over the photo at FilePathVariables.photoPath and save the composed
 * preview as an image file. onCreateDialog builds the dialog, starts the banner and rewarded ad
 * loads, then runs the init steps. initData decodes the photo on a worker thread once layoutMax is
 * laid out, keeps its pixel size in bitmapSize and sizes layoutPreview to it, and
 * resizeAndScalePreview then fits that preview into layoutMax. Text added by keyboard or speech is
 * sized from bitmapSize, so it relies on that decode having finished. Saving renders layoutPreview
 * to a bitmap, writes it on a worker thread and opens the result in a media browser, optionally
 * after a rewarded ad.
 */
package com.drasazo.textonvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.MainActivity;
import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogTextOnPhotoBinding;
import com.drasazo.textonvideo.helper.MethodHelper;
import com.drasazo.textonvideo.helper.TextHelper;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.drasazo.textonvideo.util.SizeUtils;
import com.drasazo.textonvideo.variable.FilePathVariables;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.picker.OnConfirmSaveFileListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.browser.DialogMediaBrowser;
import com.ixvovik.dialog.file.DialogConfirmSaveFile;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.helper.view.PopupViewHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.helper.view.ToastHelper;
import com.ixvovik.premium.controller.PremiumController;
import com.ixvovik.util.bitmap.BitmapUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.popup.PopupView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the click listener for the four footer option buttons, which onClick tells apart by view
 * id.
 */
public class DialogTextOnPhoto extends DialogFragment implements View.OnClickListener {

    /**
     * Assigned in onCreateDialog; every view on this screen is reached through it.
     */
    private DialogTextOnPhotoBinding binding;

    /**
     * Taken from the static MainActivity.activity when the dialog is created and used as the
     * context for helpers and for posting worker results back with runOnUiThread.
     */
    private MainActivity activity;

    /**
     * Stays null until the background decode succeeds; resizeAndScalePreview, onActivityResult and
     * option 1 all read its width.
     */
    private Size bitmapSize;
    /**
     * Null while an ad is loading, after a failed load, after a reward triggers a reload, or when
     * ads are disabled; the watch-an-ad save path then saves without showing anything.
     */
    private RewardedAd rewardedAd;
    /**
     * Request code for the speech recognizer, matched again in onActivityResult.
     */
    private final int requestCodeVoice = 1;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = MainActivity.activity;
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogTextOnPhotoBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // Only ACTION_UP opens the confirm popup, so one press shows one popup, and returning true
        // consumes the key so the dialog closes only through the popup's OK.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            dismiss();
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        dialog.show();

        // The banner goes into layoutAd, whose height is later passed to TextHelper whenever text
        // is inserted.
        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner_text_on_photo), false, null, false);
        loadRewardedAd();
        initUI();
        initTheme();
        // Must run after setContentView, because it attaches a layout listener to layoutMax from
        // the inflated binding.
        initData();
        initListener();
        return dialog;
    }

    private void initUI() {
        // The header's back arrow dismisses straight away, with no confirmation, unlike the
        // hardware back key; the done button opens the save confirmation.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                // The confirm dialog is shown only when DialogUtils.enableShowDialogFragment
                // allows it for this tag in the child fragment manager.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName())) {
                    new DialogConfirmSaveFile("jpg", true, new OnConfirmSaveFileListener() {
                        @Override
                        public void onSaveFile(File fileName) {
                            saveFile(fileName);
                        }

                        @Override
                        public void onWatchAnAdAndSaveFile(File fileName) {
                            // With an ad loaded, the file is saved only once the reward is earned;
                            // with none, it is saved immediately and MainActivity's screen-action
                            // listener is notified instead.
                            if (rewardedAd != null) {
                                rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                        saveFile(fileName);
                                        // loadRewardedAd first sets rewardedAd to null, so when
                                        // this ad's dismiss callback runs it sees rewardedAd !=
                                        // mRewardedAd and does not start a second load.
                                        loadRewardedAd();
                                    }
                                });
                            } else {
                                saveFile(fileName);
                                MainActivity.onAnyScreenActionListener.onAction();
                            }
                        }

                        @Override
                        public void onRemoveAds() {
                            // The static listener on DialogPremium is replaced before the premium
                            // dialog opens, so its onDismiss acts on this screen.
                            DialogPremium.onAnyScreenActionListener = new OnAnyScreenActionListener() {
                                @Override
                                public void onAction() {

                                }

                                @Override
                                public void onDismiss() {
                                    if (PremiumController.isPurchased(activity)) {
                                        binding.layoutAd.removeAllViews();
                                        // With the banner gone and its height set to 0, layoutMax
                                        // gets the freed space, and resizeAndScalePreview refits
                                        // the preview on the next layout pass.
                                        binding.layoutAd.getLayoutParams().height = 0;
                                        binding.layoutAd.requestLayout();

                                        resizeAndScalePreview();
                                    }
                                }
                            };
                            PremiumHelper.showDialogPremium(activity, getChildFragmentManager(), new DialogPremium());
                        }
                    }).show(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName());
                }
            }
        }, getString(R.string.text_on_photo));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));

        // The same button styling is applied to all four option buttons that initListener wires.
        ThemeHelper.setImageButton(activity, binding.ibOption1);
        ThemeHelper.setImageButton(activity, binding.ibOption2);
        ThemeHelper.setImageButton(activity, binding.ibOption3);
        ThemeHelper.setImageButton(activity, binding.ibOption4);
    }

    private void initData() {
        // The listener removes itself on its first call, so the photo is decoded only once however
        // often the layout changes.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread and passes twice the screen width to BitmapUtils;
                        // views are only touched in the runOnUiThread block below.
                        Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(FilePathVariables.photoPath, ScreenUtils.getScreenWidth(activity) * 2);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    binding.iv.setImageBitmap(bitmap);

                                    // The preview is laid out at the bitmap's full pixel size, for
                                    // example 2160 by 1440, and resizeAndScalePreview then scales
                                    // it down to fit on screen.
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.layoutPreview.getLayoutParams();
                                    bitmapSize = new Size(bitmap.getWidth(), bitmap.getHeight());
                                    params.width = bitmapSize.getWidth();
                                    params.height = bitmapSize.getHeight();
                                    binding.layoutPreview.setLayoutParams(params);
                                    resizeAndScalePreview();
                                } else {
                                    // A null bitmap means the file could not be decoded, so the
                                    // screen closes and shows an error toast.
                                    dismiss();
                                    ToastHelper.toastErrorCannotUseThisFile(activity);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private void initListener() {
        binding.ibOption1.setOnClickListener(this);
        binding.ibOption2.setOnClickListener(this);
        binding.ibOption3.setOnClickListener(this);
        binding.ibOption4.setOnClickListener(this);
    }

    private void resizeAndScalePreview() {
        // Waits for the next layout pass so layoutMax reports its current size, including after
        // the banner has been collapsed.
        binding.layoutMax.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.layoutMax.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // SizeUtils computes the width and height the bitmap gets when fitted into
                // layoutMax; MethodHelper applies them to layoutPreview and returns the scale
                // used.
                float scale = MethodHelper.resizeAndScaleLayoutPreview(SizeUtils.getSizeWidth(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                        bitmapSize.getWidth(), bitmapSize.getHeight()), SizeUtils.getSizeHeight(binding.layoutMax.getWidth(), binding.layoutMax.getHeight(),
                        bitmapSize.getWidth(), bitmapSize.getHeight()), bitmapSize.getWidth(), bitmapSize.getHeight(), binding.layoutPreview);

                // Keep the center guide lines at a constant on-screen thickness regardless of preview scale
                binding.viewCenterHorizontal.getLayoutParams().width = (int) (getResources().getDimensionPixelSize(R.dimen.stroke_normal) * (1 / scale));
                // Worked example: with a 2 px stroke and a scale of 0.25 the guides become 8 px in
                // preview units, which appear as 2 px on screen; the horizontal guide's thickness
                // is its width and the vertical guide's is its height.
                binding.viewCenterVertical.getLayoutParams().height = (int) (getResources().getDimensionPixelSize(R.dimen.stroke_normal) * (1 / scale));
                binding.viewCenterHorizontal.requestLayout();
                binding.viewCenterVertical.requestLayout();
            }
        });
    }

    private void saveFile(File file) {
        // The popup cannot be cancelled, so it blocks input until the save finishes or reports an
        // error.
        PopupView popupView = new PopupView(activity);
        popupView.setCancelable(false);
        popupView.show();

        // The view is captured on the UI thread before the worker starts, because views must be
        // drawn there.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.layoutPreview);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // savePhoto returns the saved path, or null on failure, which is the case handled
                // below.
                String resultPath = PhotoSaveHelper.savePhoto(activity, file.getName(), bitmap);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is recycled on the UI thread after the write, whether or not
                        // the fragment is still attached.
                        bitmap.recycle();
                        // If the dialog was dismissed during the save, getString and
                        // getChildFragmentManager would fail on a detached fragment, so only the
                        // popup is closed.
                        if (!isAdded()) {
                            popupView.dismiss();
                            return;
                        }
                        if (resultPath != null) {
                            popupView.dismiss();
                            // The new file is registered with the media scanner before it is
                            // opened in the media browser.
                            FileHelper.scanAddedFile(activity, new File(resultPath));
                            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName())) {
                                new DialogMediaBrowser(new File(resultPath)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
                            }
                        } else {
                            // On failure the popup stays open and shows the storage error text.
                            popupView.setDone(getString(R.string.error_storage));
                        }
                    }
                });
            }
        }).start();
    }

    private void loadRewardedAd() {
        // When ads are disabled nothing is loaded and rewardedAd keeps its current value.
        if (AppController.enableShowAds(activity)) {
            // Cleared first so an ad that has already been shown is never offered again while the
            // next one loads.
            rewardedAd = null;
            RewardedAd.load(activity, getString(R.string.ad_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd mRewardedAd) {
                    rewardedAd = mRewardedAd;

                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            MainActivity.showOpenAds = false;
                            // a shown ad can't show again: load the next one, unless the reward already did
                            if (rewardedAd == mRewardedAd) loadRewardedAd();
                            super.onAdDismissedFullScreenContent();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results from the speech request are handled here; super still receives every
        // request code.
        if (requestCode == requestCodeVoice) {
            if (resultCode == Activity.RESULT_OK) {
                // The first entry of EXTRA_RESULTS is taken as the recognized text and inserted
                // like keyboard text, with the same size arguments.
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (results != null && !results.isEmpty()) {
                    TextHelper.insertTextToView(activity, getChildFragmentManager(), results.get(0), binding.layoutAddView,
                            binding.viewCenterHorizontal, binding.viewCenterVertical, null, bitmapSize.getWidth(), binding.layoutAd.getHeight(),
                            null);
                } else {
                    // An OK result with no recognized text is reported as a general error.
                    ToastHelper.toastErrorGeneral(activity);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        AnimationHelper.setAnimationClick(view);
        // Option 1 adds text typed on the keyboard into layoutAddView.
        if (view.getId() == R.id.ib_option_1) {
            // the photo is still being decoded: there is no size to place the text on yet
            if (bitmapSize == null) return;
            TextHelper.addTextFromKeyboard(activity, getChildFragmentManager(), binding.layoutAddView,
                    binding.viewCenterHorizontal, binding.viewCenterVertical, null, bitmapSize.getWidth(), binding.layoutAd.getHeight(),
                    null);
        } else if (view.getId() == R.id.ib_option_2) {
            // Option 2 starts free-form speech recognition; ActivityNotFoundException is thrown
            // when no app can handle the intent, and it is shown as a general error.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
            try {
                startActivityForResult(intent, requestCodeVoice);
            } catch (ActivityNotFoundException e) {
                ToastHelper.toastErrorGeneral(activity);
            }
        } else if (view.getId() == R.id.ib_option_3) {
            // Option 3 clears every inserted item; with none present it shows a "no items" message
            // instead.
            if (binding.layoutAddView.getChildCount() > 0) {
                TextHelper.clearAllText(activity, binding.layoutAddView);
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.inserted_items) + ": " + getString(R.string.there_are_no_items));
            }
        } else if (view.getId() == R.id.ib_option_4) {
            // Option 4 opens the help dialog when it is allowed, and MainActivity's listener is
            // notified even when the dialog is not shown.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogHelps")) {
                new DialogHelps().show(getChildFragmentManager(), "DialogHelps");
            }
            MainActivity.onAnyScreenActionListener.onAction();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // MainActivity is notified whichever path closes the dialog: the back-key popup, the
        // header arrow, or a failed decode.
        MainActivity.onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
