/*
 * Static helpers that restyle views in code so they match the current light or dark mode and the
 * app's main color. Most methods either pick one of two drawable or color resources based on
 * AppController.isLightMode, or build a fresh GradientDrawable at runtime with a fill or stroke
 * color and a corner radius. No state is kept. Each call reads the mode and colors at the moment
 * it runs, so a view keeps its look until a helper is called on it again. Several overloads
 * delegate to one another, and setTextActionSheet combines the list-item and text helpers.
 */
package com.ixvovik.helper.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvovik.R;
import com.ixvovik.controller.AppController;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.view.LoadingView;

/**
 * Used to apply color theme to View programmatically. View can not be applied
 * theme in xml is included in this class
 */

public class ThemeHelper {

    /*--------------------------------------base---------------------------*/

    public static void setBackground(Context context, View v) {
        // setBackgroundColor replaces any existing background drawable with a solid color, so
        // shape, padding or selector states from an earlier background are lost.
        v.setBackgroundColor(AppController.getAppBackgroundColor(context));
    }

    /*---------------------------Line-------------------------------------*/

    public static void setBackgroundHeader(Context context, View v) {
        // The cast requires the chosen resource to inflate as a layer-list, or a
        // ClassCastException is thrown. This resource pair is the same one setBackgroundLineBottom
        // uses, so the two methods give identical results.
        v.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_line_bottom : R.drawable.bg_line_bottom_dark, null));
    }

    public static void setBackgroundFooter(Context context, View v) {
        // Uses the same resource pair as setBackgroundLineTop. A null theme is passed, so theme
        // attributes inside the drawable are not resolved against the context's theme.
        v.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_line_top : R.drawable.bg_line_top_dark, null));
    }

    public static void setBackgroundLine(Context context, View v) {
        // Paints the whole view in the border color, which suits thin separator views sized in
        // layout.
        v.setBackgroundColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
    }

    public static void setBackgroundLineDash(Context context, View v) {
        v.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_dash_line : R.drawable.bg_dash_line_dark);
    }

    public static void setBackgroundLineTop(Context context, View v) {
        v.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_line_top : R.drawable.bg_line_top_dark, null));
    }

    public static void setBackgroundLineBottom(Context context, View v) {
        v.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_line_bottom : R.drawable.bg_line_bottom_dark, null));
    }

    /*---------------------------Selector-------------------------------------*/

    public static void setBackgroundListItem(Context context, View v) {
        // This is the background setTextActionSheet gives enabled rows.
        v.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
    }

    public static void setBackgroundListItemNoClick(Context context, View v) {
        // This is the background setTextActionSheet gives disabled rows.
        v.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_list_selector_normal : R.drawable.bg_list_selector_dark_normal);
    }

    public static void setBackgroundClick(Context context, View v) {
        v.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_click : R.drawable.bg_click_dark);
    }


    /*---------------------------Layout Fill-------------------------------------*/

    public static void setBackgroundContainer(Context context, View v) {
        // A new GradientDrawable is created on every call, so views never share a background
        // instance. Its defaults are a rectangle with zero radius, which gives square corners
        // here.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorUtils.getContainerColor(context));
        v.setBackground(gd);
    }

    public static void setBackgroundFill(Context context, View v) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorUtils.getContainerColor(context));
        // getDimensionPixelSize converts the dimension to whole pixels, rounding, so the radius
        // scales with screen density.
        gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        v.setBackground(gd);
    }

    /**
     * color is an ARGB color int, not a resource id. ToastHelper resolves its color with
     * ColorUtils.getColor before calling this.
     */
    public static void setBackgroundFill(Context context, View v, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        v.setBackground(gd);
    }

    /**
     * radius is used as raw pixels with no density conversion. For example, 8f gives 8 px corners
     * on every screen.
     */
    public static void setBackgroundFill(Context context, View v, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ColorUtils.getContainerColor(context));
        gd.setCornerRadius(radius);
        v.setBackground(gd);
    }

    /**
     * Needs no Context because nothing is looked up from resources. Both color and radius come
     * from the caller.
     */
    public static void setBackgroundFill(View v, int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadius(radius);
        v.setBackground(gd);
    }

    public static void setBackgroundFillColor(Context context, View v) {
        // Main app color with the standard radius_normal corners.
        setBackgroundFill(context, v, AppController.getAppMainColor(context));
    }

    public static void setBackgroundFillColor(Context context, View v, float radius) {
        // Main app color with a caller-given pixel radius.
        setBackgroundFill(v, AppController.getAppMainColor(context), radius);
    }

    /*---------------------------Layout Stroke-------------------------------------*/

    public static void setBackgroundStroke(Context context, View v) {
        // Outline only. No fill color is set, so the interior stays transparent and the view's
        // content shows through.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), ColorUtils.getBorderColor(context));
        gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        v.setBackground(gd);
    }

    /**
     * stroke is a width in pixels. The color still follows the current mode through
     * ColorUtils.getBorderColor.
     */
    public static void setBackgroundStroke(Context context, View v, int stroke) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(stroke, ColorUtils.getBorderColor(context));
        gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        v.setBackground(gd);
    }

    public static void setBackgroundStroke(Context context, View v, int stroke, int color) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(stroke, color);
        gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        v.setBackground(gd);
    }

    /**
     * Fully caller-driven variant with no resource lookups.
     */
    public static void setBackgroundStroke(View v, int stroke, int color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(stroke, color);
        gd.setCornerRadius(radius);
        v.setBackground(gd);
    }

    public static void setBackgroundStrokeColor(Context context, View v) {
        // Standard stroke width drawn in the main app color, delegating to the four-argument
        // overload so the standard radius is applied.
        setBackgroundStroke(context, v, context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), AppController.getAppMainColor(context));
    }

    public static void setBackgroundStrokeColor(Context context, View v, int stroke) {
        // Caller-given stroke width in pixels, drawn in the main app color.
        setBackgroundStroke(context, v, stroke, AppController.getAppMainColor(context));
    }

    public static void setBackgroundStrokeSquare(Context context, View v) {
        // No corner radius is set, so the outline has square corners.
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), ColorUtils.getBorderColor(context));
        v.setBackground(gd);
    }

    /*---------------------------Layout EditText-------------------------------------*/

    public static void setBackgroundEditText(Context context, View v) {
        // Uses the same drawables as setEditText's background, but without touching text colors.
        v.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_edittext : R.drawable.bg_edittext_dark, null));
    }

    /*---------------------------split views/layers-------------------------------------*/

    public static void setBackgroundShadow(Context context, LayerDrawable bgView) {
        // bgView must hold at least six layers, because indices 0 to 5 are read and a smaller
        // LayerDrawable throws. Only in dark mode do layers 0 to 4 get a fixed translucent black;
        // light mode leaves those layers as they are. SRC_IN paints each layer with the filter
        // color, masked by the layer's own alpha, so the layer's shape is kept but its original
        // color is not.
        if (!AppController.isLightMode(context)) {
            bgView.getDrawable(0).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_IN));
            bgView.getDrawable(1).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#88000000"), PorterDuff.Mode.SRC_IN));
            bgView.getDrawable(2).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#77000000"), PorterDuff.Mode.SRC_IN));
            bgView.getDrawable(3).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_IN));
            bgView.getDrawable(4).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_IN));
        }
        // Layer 5 is recolored in both modes to the app background color.
        bgView.getDrawable(5).setColorFilter(new PorterDuffColorFilter(AppController.getAppBackgroundColor(context), PorterDuff.Mode.SRC_IN));
    }

    /*---------------------------Image-------------------------------------*/

    public static void setImageViewColor(Context context, ImageView iv) {
        // SRC_IN replaces the icon's colors with the main color while keeping its transparency
        // mask. setAlpha(1f) resets the view to full opacity, so an icon dimmed elsewhere is shown
        // fully.
        iv.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        iv.setAlpha(1f);
    }

    public static void setImageViewBlack(Context context, ImageView iv) {
        // Primary text color chosen by mode, with the same alpha reset as setImageViewColor.
        iv.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
        iv.setAlpha(1f);
    }

    public static void setImageViewSecondary(Context context, ImageView iv) {
        // Unlike the Color and Black variants, the view's alpha is left unchanged.
        iv.setColorFilter(ColorUtils.getSecondaryColor(context), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageViewBorder(Context context, ImageView iv) {
        // Also leaves alpha unchanged.
        iv.setColorFilter(ColorUtils.getBorderColor(context), PorterDuff.Mode.SRC_IN);
    }

    /*---------------------------Text-------------------------------------*/

    public static void setTextViewColor(Context context, TextView tv) {
        tv.setTextColor(AppController.getAppMainColor(context));
        // All three text helpers set the hint to the secondary color, so only the main text color
        // differs between them.
        tv.setHintTextColor(ColorUtils.getSecondaryColor(context));
    }

    public static void setTextViewBlack(Context context, TextView tv) {
        tv.setTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark));
        tv.setHintTextColor(ColorUtils.getSecondaryColor(context));
    }

    public static void setTextViewSecondary(Context context, TextView tv) {
        tv.setTextColor(ColorUtils.getSecondaryColor(context));
        tv.setHintTextColor(ColorUtils.getSecondaryColor(context));
    }

    /**
     * enable true gives the clickable list background and primary text. false gives the non-click
     * background and secondary text. Both branches set the background and the text color, so
     * toggling a row back and forth fully restores each state.
     */
    public static void setTextActionSheet(Context context, TextView tv, boolean enable) {
        if (enable) {
            setBackgroundListItem(context, tv);
            setTextViewBlack(context, tv);
        } else {
            setBackgroundListItemNoClick(context, tv);
            setTextViewSecondary(context, tv);
        }
    }

    /*---------------------------Button-------------------------------------*/

    public static void setButton(Context context, Button btn) {
        // GradientDrawable.setPadding exists only from API 29. That is why newer devices build the
        // shape in code with spacing_normal padding on all four sides. Because a background's
        // padding is applied to the view, this padding replaces the button's own padding.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(AppController.getAppMainColor(context));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
            gd.setPadding(padding, padding, padding, padding);
            gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            btn.setBackground(gd);
            btn.setTextColor(Color.WHITE);
        } else {
            // The cast needs bg_button_fill to be a shape drawable. mutate() gives this instance
            // its own state, so setColor does not recolor other users of the same resource.
            GradientDrawable bgButtonFill = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_button_fill).mutate();
            bgButtonFill.setColor(AppController.getAppMainColor(context));
            btn.setBackground(bgButtonFill);
            btn.setTextColor(Color.WHITE);
        }
    }

    /**
     * Takes the resource path on every API level. color is an ARGB int, and text is always white.
     */
    public static void setButton(Context context, Button btn, int color) {
        GradientDrawable bgButtonFill = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_button_fill).mutate();
        bgButtonFill.setColor(color);
        btn.setBackground(bgButtonFill);
        btn.setTextColor(Color.WHITE);
    }

    public static void setButtonStroke(Context context, Button btn) {
        // The outline comes from a fixed resource per mode, so only the text takes the main app
        // color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        btn.setTextColor(AppController.getAppMainColor(context));
    }

    /**
     * Same outline as setButtonStroke, but the text uses the primary text color instead of the
     * main color.
     */
    public static void setButtonStrokeBlack(Context context, Button btn) {
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        btn.setTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark));
    }

    public static void setButtonNativeAd(Context context, Button btn) {
        // Mirrors setButton but uses the smaller spacing_small padding on API 29 and above, and
        // the bg_ad_button resource below it.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(AppController.getAppMainColor(context));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.spacing_small);
            gd.setPadding(padding, padding, padding, padding);
            gd.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            btn.setBackground(gd);
            btn.setTextColor(Color.WHITE);
        } else {
            GradientDrawable bgButtonFill = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_ad_button);
            bgButtonFill.setColor(AppController.getAppMainColor(context));
            btn.setBackground(bgButtonFill);
            btn.setTextColor(Color.WHITE);
        }
    }


    /*---------------------------ImageButton-------------------------------------*/

    public static void setImageButton(Context context, ImageButton btn) {
        // The outlined background is fixed per mode. The icon is tinted with the main color
        // through the ImageButton's color filter.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        btn.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageButtonBlack(Context context, ImageButton btn) {
        // Same outline as setImageButton, but the icon takes the primary text color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        btn.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageButtonSquare(Context context, ImageButton btn) {
        // Square-cornered outline resource, with the icon in the main color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_square : R.drawable.bg_button_stroke_square_dark);
        btn.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageButtonSquareBlack(Context context, ImageButton btn) {
        // Square-cornered outline, with the icon in the primary text color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_square : R.drawable.bg_button_stroke_square_dark);
        btn.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageButtonCircle(Context context, ImageButton btn) {
        // Circular outline resource, with the icon in the main color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_circle : R.drawable.bg_button_stroke_circle_dark);
        btn.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageButtonCircleBlack(Context context, ImageButton btn) {
        // Circular outline, with the icon in the primary text color.
        btn.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_circle : R.drawable.bg_button_stroke_circle_dark);
        btn.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
    }

    /*---------------------------Edittext-------------------------------------*/

    public static void setEditText(Context context, EditText edt) {
        // Sets background, text and hint together, so one call fully themes an input field. The
        // cast requires a layer-list resource.
        edt.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_edittext : R.drawable.bg_edittext_dark, null));
        edt.setTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark));
        edt.setHintTextColor(ColorUtils.getSecondaryColor(context));
    }

    /*---------------------------SeekBar-------------------------------------*/

    public static void setSeekBar(Context context, SeekBar seekBar) {
        // The thumb gets the main color. Tinting the whole progress drawable first colors the
        // track with the border color, and the later progress tint list recolors the filled
        // portion with the main color.
        seekBar.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context));
        seekBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setSeekBarLight(Context context, SeekBar seekBar) {
        seekBar.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        // Passes a fixed true to the two-argument getBorderColor. setSeekBarDark passes false, and
        // the plain variant uses the single-argument form.
        seekBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context, true));
        seekBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setSeekBarDark(Context context, SeekBar seekBar) {
        seekBar.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context, false));
        seekBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setSeekBarBlack(Context context, SeekBar seekBar) {
        // Thumb and filled portion both use the mode's primary text color. Only the track keeps
        // the border color.
        seekBar.getThumb().setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
        seekBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context));
        seekBar.setProgressTintList(ColorStateList.valueOf(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark)));
    }

    /*---------------------------ProgressBar-------------------------------------*/

    public static void setProgressBar(Context context, ProgressBar progressBar) {
        // Same track and progress tinting as setSeekBar, with no thumb to color.
        progressBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context));
        progressBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setProgressBarLight(Context context, ProgressBar progressBar) {
        // Track color comes from getBorderColor with a fixed true.
        progressBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context, true));
        progressBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    public static void setProgressBarDark(Context context, ProgressBar progressBar) {
        // Track color comes from getBorderColor with a fixed false.
        progressBar.getProgressDrawable().setTint(ColorUtils.getBorderColor(context, false));
        progressBar.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /*---------------------------Custom view-------------------------------------*/

    public static void setLoadingView(Context context, LoadingView lv) {
        // Only the stroke color is themed. All other LoadingView settings are left as they are.
        lv.setStrokeColor(AppController.getAppMainColor(context));
    }
}
