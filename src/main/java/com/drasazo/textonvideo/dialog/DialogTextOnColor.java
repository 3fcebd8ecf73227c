/*
 * Builds a full-screen editor where text is laid over a square block of solid color, which can be
 * saved as a JPG photo. onCreateDialog creates and shows the dialog, loads a banner and a rewarded
 * ad, and then runs initUI, initTheme and initListener in that order, because the listeners and
 * themed views all come from the binding inflated there. The header's done button opens a
 * save-confirmation dialog. That dialog calls saveFile either directly or once a rewarded ad has
 * paid out, and saveFile writes the preview's bitmap on a worker thread and then opens the new
 * photo in a media browser. State is shared through the static Variables.color,
 * MainActivity.activity and MainActivity.onAnyScreenActionListener, and the rewardedAd field is
 * replaced each time an ad is used.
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
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.drasazo.textonvideo.MainActivity;
import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.databinding.DialogTextOnColorBinding;
import com.drasazo.textonvideo.helper.MethodHelper;
import com.drasazo.textonvideo.helper.TextHelper;
import com.drasazo.textonvideo.premium.dialog.DialogPremium;
import com.drasazo.textonvideo.premium.helper.PremiumHelper;
import com.drasazo.textonvideo.variable.Variables;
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
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;
import com.ixvovik.view.popup.PopupMenu;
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
 * The five footer buttons share one click handler, onClick, which tells them apart by view id.
 */
public class DialogTextOnColor extends DialogFragment implements View.OnClickListener
{
    private MainActivity activity;
    private DialogTextOnColorBinding binding;

    /**
     * Request code for the speech-recognition activity; onActivityResult only handles results that
     * carry this same value.
     */
    private final int requestCodeVoice = 1;
    /**
     * Holds a loaded rewarded ad, or null while nothing is loaded, while loading is disabled or
     * after an ad has been used; the save path falls back to saving without an ad when it is null.
     */
    private RewardedAd rewardedAd;

    public DialogTextOnColor()
    {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The host activity is read from the static MainActivity.activity rather than from the
        // fragment, so every later call uses that shared instance.
        this.activity = MainActivity.activity;
        Dialog dialog = DialogUtils.getNewDialog(activity);

        binding = DialogTextOnColorBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Only ACTION_UP is handled, so one back press asks once even though both the down
                // and the up event reach this listener. Returning true consumes the key, so the
                // dialog closes only when the user confirms in the popup.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
                {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            popupView.dismiss();
                            DialogTextOnColor.this.dismiss();
                        }
                    });

                    return true;
                }

                return false;
            }
        });

        dialog.show();

        // The banner is placed in layoutAd, and the current height of that layout is later passed
        // to TextHelper when text is added.
        AdmobAd.loadAdmobBanner(activity, binding.layoutAd, AdmobAd.getAdSize(activity), getString(R.string.ad_id_banner_text_on_color), false, null, false);
        loadRewardedAd();

        initUI();
        initTheme();
        initListener();

        return dialog;
    }

    /**
     * customize UI requirements
     */
    private void initUI()
    {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnimationHelper.setAnimationClick(v);
                DialogTextOnColor.this.dismiss();
            }
        }, R.drawable.ic_circle_done_fill, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnimationHelper.setAnimationClick(v);
                // The confirmation dialog is shown only when DialogUtils.enableShowDialogFragment
                // allows it for its tag, so repeated taps do not stack copies.
                if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName()))
                {
                    new DialogConfirmSaveFile("jpg", true, new OnConfirmSaveFileListener()
                    {
                        @Override
                        public void onSaveFile(File file)
                        {
                            saveFile(file);
                        }

                        @Override
                        public void onWatchAnAdAndSaveFile(File file)
                        {
                            // When an ad is ready, the file is saved only once the user earns the
                            // reward. The spent ad is then replaced by a new load, and that load
                            // clears the field first, which lets the dismiss callback skip a
                            // second load.
                            if (rewardedAd != null)
                                rewardedAd.show(activity, new OnUserEarnedRewardListener()
                                {
                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem rewardItem)
                                    {
                                        saveFile(file);
                                        loadRewardedAd();
                                    }
                                });
                            else
                            {
                                saveFile(file);
                                // Without a loaded ad the file is saved at once, and the main
                                // activity's shared listener is told that an action took place.
                                MainActivity.onAnyScreenActionListener.onAction();
                            }
                        }

                        @Override
                        public void onRemoveAds()
                        {
                            // This listener is set on DialogPremium's static field before the
                            // premium dialog opens, so that it fires when that dialog is
                            // dismissed.
                            DialogPremium.onAnyScreenActionListener = new OnAnyScreenActionListener()
                            {
                                @Override
                                public void onAction()
                                {

                                }

                                @Override
                                public void onDismiss()
                                {
                                    // After a purchase the banner is removed and its container is
                                    // collapsed to height 0. From then on, text insertion receives
                                    // 0 as the ad height.
                                    if (PremiumController.isPurchased(activity))
                                    {
                                        binding.layoutAd.removeAllViews();

                                        binding.layoutAd.getLayoutParams().height = 0;
                                        binding.layoutAd.requestLayout();
                                    }
                                }
                            };

                            PremiumHelper.showDialogPremium(activity, getChildFragmentManager(), new DialogPremium());
                        }
                    }).show(getChildFragmentManager(), DialogConfirmSaveFile.class.getSimpleName());
                }
            }
        }, getString(R.string.text_on_color));

        // The preview is made square with a side equal to the screen width, for example 1080 x
        // 1080 on a screen 1080 pixels wide.
        binding.layoutPreview.getLayoutParams().width = ScreenUtils.getScreenWidth(activity);
        binding.layoutPreview.getLayoutParams().height = ScreenUtils.getScreenWidth(activity);
        binding.layoutPreview.requestLayout();

        // The background comes from the static Variables.color, so the last picked color carries
        // over to the next time this dialog opens.
        binding.layoutPreview.setBackgroundColor(Variables.color);
    }

    /**
     * apply theme colors to views
     */
    private void initTheme()
    {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);

        binding.viewCenterHorizontal.setBackgroundColor(AppController.getAppMainColor(activity));
        binding.viewCenterVertical.setBackgroundColor(AppController.getAppMainColor(activity));

        ThemeHelper.setImageButton(activity, binding.ibOption1);
        ThemeHelper.setImageButton(activity, binding.ibOption2);
        ThemeHelper.setImageButton(activity, binding.ibOption3);
        ThemeHelper.setImageButton(activity, binding.ibOption4);
        ThemeHelper.setImageButton(activity, binding.ibOption5);
    }

    /**
     * register button action listener
     */
    private void initListener()
    {
        binding.ibOption1.setOnClickListener(this);
        binding.ibOption2.setOnClickListener(this);
        binding.ibOption3.setOnClickListener(this);
        binding.ibOption4.setOnClickListener(this);
        binding.ibOption5.setOnClickListener(this);
    }

    /**
     * save the preview as a photo to the chosen file
     *
     * @param file: file
     */
    private void saveFile(File file)
    {
        PopupView popupView = new PopupView(activity);
        // The progress popup cannot be cancelled, so it stays up until the worker thread's
        // callback either dismisses it or turns it into an error message.
        popupView.setCancelable(false);
        popupView.show();

        // The bitmap is captured here on the UI thread before the worker starts, because the view
        // has to be drawn on the UI thread.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(binding.layoutPreview);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs off the main thread. A null path marks a failed save, which the UI callback
                // then reports.
                String photoPath = PhotoSaveHelper.savePhoto(activity, file.getName(), bitmap);

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //recycle bitmap
                        bitmap.recycle();
                        // The fragment may have been closed while the file was being written. In
                        // that case only the popup is closed, because getString and
                        // getChildFragmentManager need an attached fragment.
                        if (!isAdded())
                        {
                            popupView.dismiss();
                            return;
                        }

                        // On success the popup closes, the media store is told about the new file
                        // and the photo opens in a media browser. On failure the same popup stays
                        // open and shows the storage error.
                        if (photoPath != null)
                        {
                            popupView.dismiss();

                            //scan this file to update gallery
                            FileHelper.scanAddedFile(activity, new File(photoPath));

                            //show dialog media browser
                            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName()))
                            {
                                new DialogMediaBrowser(new File(photoPath)).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
                            }
                        } else
                            popupView.setDone(getString(R.string.error_storage));
                    }
                });
            }
        }).start();
    }

    /**
     * load rewarded ad
     */
    private void loadRewardedAd()
    {
        // Ads load only when AppController.enableShowAds allows it. Otherwise the field is left
        // untouched, so the save path takes its no-ad branch while it is null.
        if (AppController.enableShowAds(activity))
        {
            // The field is cleared first so that an ad which has already been shown is never used
            // again while the next one loads.
            rewardedAd = null;

            RewardedAd.load(activity, getString(R.string.ad_id_rewarded), new AdRequest.Builder().build(), new RewardedAdLoadCallback()
            {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
                {
                    rewardedAd = null;
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd)
                {
                    // The new ad is stored in the field, and the callback below compares against
                    // the same object to find out whether the field has moved on since then.
                    DialogTextOnColor.this.rewardedAd = rewardedAd;

                    DialogTextOnColor.this.rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            // Sets the static MainActivity.showOpenAds flag to false whenever this
                            // rewarded ad is closed.
                            MainActivity.showOpenAds = false;
                            // a shown ad can't show again: load the next one, unless the reward already did
                            if (DialogTextOnColor.this.rewardedAd == rewardedAd) loadRewardedAd();
                            super.onAdDismissedFullScreenContent();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        // Only successful results for the voice request code are handled; every other result goes
        // straight on to super.
        if (requestCode == requestCodeVoice && resultCode == Activity.RESULT_OK)
        {
            ArrayList<String> textResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry of the recognizer's list is inserted as a text view. An empty or
            // missing list shows the general error toast instead.
            if (textResult != null && !textResult.isEmpty())
            {
                // Passes the same container, guide views, screen width and ad height that the
                // keyboard button passes, so spoken text is placed in the same way as typed text.
                TextHelper.insertTextToView(activity, getChildFragmentManager(), textResult.get(0), binding.layoutAddView, binding.viewCenterHorizontal, binding.viewCenterVertical, null, ScreenUtils.getScreenWidth(activity), binding.layoutAd.getHeight(), null);
            } else
                ToastHelper.toastErrorGeneral(activity);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.ib_option_1)
        {
            TextHelper.addTextFromKeyboard(activity, getChildFragmentManager(), binding.layoutAddView, binding.viewCenterHorizontal, binding.viewCenterVertical, null, ScreenUtils.getScreenWidth(activity), binding.layoutAd.getHeight(), null);
        } else if (v.getId() == R.id.ib_option_2)
        {
            // Starts a free-form speech prompt. Devices that have no recognizer activity throw
            // ActivityNotFoundException, which is shown as the general error toast.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.app_name));
            try
            {
                startActivityForResult(intent, requestCodeVoice);
            } catch (ActivityNotFoundException e)
            {
                ToastHelper.toastErrorGeneral(activity);
            }
        } else if (v.getId() == R.id.ib_option_3)
        {
            PopupMenu popupMenu = new PopupMenu(activity);
            // The menu's bottom padding is set to the footer's current height, the footer being
            // the bar that holds these buttons.
            popupMenu.setPaddingBottom(binding.footer.getHeight());
            popupMenu.setTransparent();
            popupMenu.addTitle(getString(R.string.background));

            popupMenu.addAction(R.drawable.ic_color, getString(R.string.color), true, false, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The menu is hidden rather than dismissed, so the picker's dismiss listener
                    // can bring it back with showAfterHide.
                    popupMenu.hide();

                    ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
                    actionSheetColorPicker.setDefaultColor(Variables.color);
                    actionSheetColorPicker.setTransparent();
                    actionSheetColorPicker.showRecommendColor();
                    // Each color change repaints the preview at once as a live preview. Only a
                    // confirmed pick is stored in Variables.color.
                    actionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener()
                    {
                        @Override
                        public void onColorChanged(int color)
                        {
                            binding.layoutPreview.setBackgroundColor(color);
                        }
                    });

                    actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener()
                    {
                        @Override
                        public void onPickSuccess(int color)
                        {
                            Variables.color = color;
                        }

                        // On cancel the preview is repainted with the color the picker returns.
                        // Variables.color is left as it was.
                        @Override
                        public void onPickCancel(int color)
                        {
                            binding.layoutPreview.setBackgroundColor(color);
                        }
                    });

                    actionSheetColorPicker.setOnAnyScreenActionListener(new OnAnyScreenActionListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            popupMenu.showAfterHide();
                        }

                        @Override
                        public void onAction()
                        {

                        }
                    });

                    actionSheetColorPicker.show();
                }
            });

            popupMenu.addAction(R.drawable.ic_resize, getString(R.string.size), true, false, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupMenu.hide();
                    // MethodHelper.resizeBackground receives both layoutMax and the preview. When
                    // it closes, the hidden background menu is shown again.
                    MethodHelper.resizeBackground(activity, binding.layoutMax, binding.layoutPreview, new OnAnyScreenActionListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            popupMenu.showAfterHide();
                        }

                        @Override
                        public void onAction()
                        {

                        }
                    });
                }
            });

            popupMenu.addAction(R.drawable.ic_reset, getString(R.string.reset), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reset restores only the preview's height, setting it back to the screen
                    // width as initUI does; the width is left as it is.
                    binding.layoutPreview.getLayoutParams().height = ScreenUtils.getScreenWidth(activity);
                    binding.layoutPreview.requestLayout();
                }
            });

            popupMenu.show();
        } else if (v.getId() == R.id.ib_option_4)
        {
            // All text is cleared only when the container holds at least one child. An empty
            // container shows a message instead.
            if (binding.layoutAddView.getChildCount() > 0)
                TextHelper.clearAllText(activity, binding.layoutAddView);
            else
                PopupViewHelper.showMessage(activity, getString(R.string.inserted_items) + ": " + getString(R.string.there_are_no_items));
        } else if (v.getId() == R.id.ib_option_5)
        {
            // The help dialog opens only when the tag check allows it, but the main listener's
            // onAction below runs on every tap either way.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), "DialogHelps"))
            {
                new DialogHelps().show(getChildFragmentManager(), "DialogHelps");
            }

            MainActivity.onAnyScreenActionListener.onAction();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        // The main activity's shared listener is told before the fragment's own dismissal runs,
        // whether the dialog closes through the header, the back-key popup or the system.
        MainActivity.onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialog);
    }
}
