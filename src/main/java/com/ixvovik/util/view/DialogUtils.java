/*
 * Builds full-screen dialogs in one style and keeps dialog fragments from being shown twice or
 * coming back after re-creation. Each getNewDialog overload fills in what it is not given: false
 * for the keyboard, or the app background colour from AppController. All of them end in the
 * version that takes a keyboard flag and a colour, which sets the theme, window background, status
 * bar colour, size and keyboard state.
 */
package com.ixvovik.util.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixvovik.controller.AppController;

public class DialogUtils {

    /**
     * True when no fragment with this tag is attached, so a caller can skip showing a second copy
     * of the same dialog fragment.
     */
    public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag) == null;
    }

    /**
     * The system re-creates a shown dialog fragment with its no-argument constructor after a rotation or a process
     * restore, so the listeners and views its other constructors took are gone: it closes at once instead of showing.
     */
    public static void dismissRecreated(DialogFragment dialogFragment) {
        dialogFragment.setShowsDialog(false);
        dialogFragment.dismissAllowingStateLoss();
    }

    public static Dialog getNewDialog(Activity activity) {
        return getNewDialog(activity, false, AppController.getAppBackgroundColor(activity));
    }

    public static Dialog getNewDialog(Activity activity, int animStyle) {
        return getNewDialog(activity, animStyle, AppController.getAppBackgroundColor(activity));
    }

    public static Dialog getNewDialog(Activity activity, int animStyle, int color) {
        Dialog dialog = getNewDialog(activity, false, color);
        // The animation style is set after the window is built; the other overloads keep the
        // theme's default animations.
        dialog.getWindow().getAttributes().windowAnimations = animStyle;
        return dialog;
    }

    public static Dialog getNewDialog(Activity activity, boolean isShowKeyboard) {
        return getNewDialog(activity, isShowKeyboard, AppController.getAppBackgroundColor(activity));
    }

    public static Dialog getNewDialog(Activity activity, boolean isShowKeyboard, int color) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        // Window features must be requested before any content view is set, so this runs before
        // callers set theirs.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(color));
        // The status bar takes the same colour as the window background, so bar and page share one
        // colour.
        window.setStatusBarColor(color);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The keyboard opens with the dialog only when asked; otherwise it is hidden when the
        // dialog window appears.
        window.setSoftInputMode(isShowKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return dialog;
    }

    /**
     * The same dialog as getNewDialog(activity, false, color); only the given colour decides how
     * dark it looks.
     */
    public static Dialog getNewDialogFullScreenDark(Activity activity, int color) {
        return getNewDialog(activity, false, color);
    }

    public static Dialog getNewDialogPhotoVideoBrowser(Activity activity) {
        // Black background and status bar for viewing photos and videos.
        return getNewDialog(activity, false, Color.BLACK);
    }
}
