/*
 * Applies the app's theme to Android views by reading the light or dark mode and the main and
 * background colors from AppController at each call. It then writes them into backgrounds, color
 * filters, tints and text colors. Backgrounds are made in one of three ways: a light/dark resource
 * pair chosen by mode, an XML drawable loaded, mutated and recolored, or a GradientDrawable built
 * in code with no XML padding, which is what the NoPadding names mark. The button helpers branch
 * on API level. The class keeps no state, so callers must call a method again after the mode or
 * main color changes.
 */
package com.valdelix.helper;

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

import com.valdelix.R;
import com.valdelix.controller.AppController;
import com.valdelix.util.ColorUtils;
import com.valdelix.view.LoadingView;

/**
 * All methods are static and read mode and colors when called, so a view styled before a mode
 * switch keeps its old look until the same method runs on it again.
 */
public class ThemeHelper {

    public static void setBackground(Context context, View view) {
        view.setBackgroundColor(AppController.getAppBackgroundColor(context));
    }

    public static void setBackgroundHeader(Context context, View view) {
        // The cast needs both header resources to inflate as a LayerDrawable, or it throws
        // ClassCastException; a null from ResourcesCompat passes the cast and clears the
        // background.
        view.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_header : R.drawable.bg_header_dark, null));
    }

    public static void setBackgroundFooter(Context context, View view) {
        // Same light/dark choice as the header, and both footer resources must likewise be layer
        // drawables.
        view.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_footer : R.drawable.bg_footer_dark, null));
    }

    public static void setBackgroundLine(Context context, View view) {
        // Colors a thin divider view; the color is resolved from the mode's border resource on
        // every call.
        view.setBackgroundColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
    }

    public static void setBackgroundLineDash(Context context, View view) {
        // Nothing is recolored here, so the dash color lives entirely in the two drawable
        // resources.
        view.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_dash_line : R.drawable.bg_dash_line_dark);
    }

    public static void setBackgroundListItem(Context context, View view) {
        // The selector resources give pressed-state feedback; setTextActionSheet swaps this with
        // the normal-only pair below to show a row as not clickable.
        view.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_list_selector : R.drawable.bg_list_selector_dark);
    }

    public static void setBackgroundListItemNoClick(Context context, View view) {
        view.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_list_selector_normal : R.drawable.bg_list_selector_dark_normal);
    }

    public static void setBackgroundClick(Context context, View view) {
        view.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_click : R.drawable.bg_click_dark);
    }

    public static void setBackgroundCream(Context context, View view) {
        // A new GradientDrawable has square corners and no padding, so the view gets a flat cream
        // rectangle, unlike setBackgroundFill, which starts from the bg_fill resource.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
        view.setBackground(drawable);
    }

    public static void setBackgroundFill(Context context, View view) {
        // Starting from bg_fill keeps whatever corners, padding and shape the XML defines; only
        // the fill color is replaced. If the nullable result is null, setBackground(null) below
        // clears the background.
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate(); // its own copy: other views share the resource's state
            drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * backgroundColor is an ARGB color int, not a resource id; passing R.color.x here would be
     * read as a raw color value.
     */
    public static void setBackgroundFill(Context context, View view, int backgroundColor) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(backgroundColor);
        }
        view.setBackground(drawable);
    }

    /**
     * radius is in pixels and replaces the XML corners; convert dp first, for example 8dp at
     * density 2.0 gives 16f.
     */
    public static void setBackgroundFill(Context context, View view, float radius) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
            drawable.setCornerRadius(radius);
        }
        view.setBackground(drawable);
    }

    /**
     * Caller color and pixel radius both land on the mutated copy, so other users of bg_fill keep
     * their own color and corners.
     */
    public static void setBackgroundFill(Context context, View view, int backgroundColor, float radius) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(radius);
        }
        view.setBackground(drawable);
    }

    /**
     * Built in code, so there is no padding; radius_normal is read with getDimensionPixelSize,
     * which rounds the dimension to whole pixels.
     */
    public static void setBackgroundFillNoPadding(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Same as above with a caller-supplied ARGB fill color.
     */
    public static void setBackgroundFillNoPadding(Context context, View view, int backgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Mode-based cream fill with a caller radius in pixels instead of radius_normal.
     */
    public static void setBackgroundFillNoPadding(Context context, View view, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * Same pattern as setBackgroundFill, but the shape and padding come from bg_fill_padding_haft.
     */
    public static void setBackgroundFillHaftPadding(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.cream : R.color.cream_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * Caller ARGB color on the bg_fill_padding_haft copy.
     */
    public static void setBackgroundFillHaftPadding(Context context, View view, int backgroundColor) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(backgroundColor);
        }
        view.setBackground(drawable);
    }

    /**
     * Fills with the main color instead of cream; because the main color is read on each call, a
     * changed main color shows only after this runs again.
     */
    public static void setBackgroundFillColor(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(AppController.getAppMainColor(context));
        }
        view.setBackground(drawable);
    }

    /**
     * Main color fill with a caller radius in pixels.
     */
    public static void setBackgroundFillColor(Context context, View view, float radius) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_fill, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColor(AppController.getAppMainColor(context));
            drawable.setCornerRadius(radius);
        }
        view.setBackground(drawable);
    }

    /**
     * Code-built main color fill with radius_normal corners and no padding.
     */
    public static void setBackgroundFillColorNoPadding(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppController.getAppMainColor(context));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * The stroke variants keep the fill and corners of bg_stroke and only replace the border;
     * setStroke sets the width in pixels and the color together, here stroke_normal and the mode's
     * border color.
     */
    public static void setBackgroundStroke(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * stroke is a width in pixels, not a color: passing 2 draws a 2 px border, while a color int
     * passed by mistake would give an enormous width.
     */
    public static void setBackgroundStroke(Context context, View view, int stroke) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(stroke, ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * Border in the main color at stroke_normal width.
     */
    public static void setBackgroundStrokeColor(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), AppController.getAppMainColor(context));
        }
        view.setBackground(drawable);
    }

    /**
     * Caller width in pixels, main color border.
     */
    public static void setBackgroundStrokeColor(Context context, View view, int stroke) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(stroke, AppController.getAppMainColor(context));
        }
        view.setBackground(drawable);
    }

    /**
     * Same as setBackgroundStroke but on bg_stroke_padding_haft, so only that resource's shape and
     * padding differ.
     */
    public static void setBackgroundStrokeHaftPadding(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * Caller width with the mode's border color on the padded resource.
     */
    public static void setBackgroundStrokeHaftPadding(Context context, View view, int stroke) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(stroke, ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        }
        view.setBackground(drawable);
    }

    /**
     * Main color border on the padded resource at stroke_normal width.
     */
    public static void setBackgroundStrokeHaftPaddingColor(Context context, View view) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), AppController.getAppMainColor(context));
        }
        view.setBackground(drawable);
    }

    /**
     * Main color border with a caller width on the padded resource.
     */
    public static void setBackgroundStrokeHaftPaddingColor(Context context, View view, int stroke) {
        GradientDrawable drawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.bg_stroke_padding_haft, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setStroke(stroke, AppController.getAppMainColor(context));
        }
        view.setBackground(drawable);
    }

    /**
     * No fill color is set, so a new GradientDrawable keeps a transparent interior; only the
     * border and radius_normal corners show, with no padding.
     */
    public static void setBackgroundStrokeNoPadding(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Caller width in pixels with the mode's border color.
     */
    public static void setBackgroundStrokeNoPadding(Context context, View view, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(stroke, ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Both extra parameters are ints, width first and ARGB color second; swapping them still
     * compiles but draws the wrong border.
     */
    public static void setBackgroundStrokeNoPadding(Context context, View view, int stroke, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(stroke, strokeColor);
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Main color border at stroke_normal width with radius_normal corners.
     */
    public static void setBackgroundStrokeNoPaddingColor(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.stroke_normal), AppController.getAppMainColor(context));
        drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        view.setBackground(drawable);
    }

    /**
     * Same resource pair as setEditText, but only the background changes; text and hint colors are
     * left as they are.
     */
    public static void setBackgroundEditText(Context context, View view) {
        view.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_edittext : R.drawable.bg_edittext_dark, null));
    }

    // Darkens the five shadow layers in dark mode and tints the top layer with the app background color
    public static void setBackgroundShadow(Context context, LayerDrawable view) {
        // In dark mode layers 0 to 4 get black with alpha 0x99 down to 0x55, a step of 0x11 per
        // layer. SRC_IN replaces each layer's color and multiplies the filter alpha by the layer's
        // own alpha, so shapes stay the same. In light mode these layers are not touched. The
        // drawable needs at least six layers, because index 5 is read in both modes.
        if (!AppController.isLightMode(context)) {
            view.getDrawable(0).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.SRC_IN));
            view.getDrawable(1).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#88000000"), PorterDuff.Mode.SRC_IN));
            view.getDrawable(2).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#77000000"), PorterDuff.Mode.SRC_IN));
            view.getDrawable(3).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#66000000"), PorterDuff.Mode.SRC_IN));
            view.getDrawable(4).setColorFilter(new PorterDuffColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_IN));
        }
        // The top layer is recolored in both modes with the same background color that
        // setBackground uses, so the shadow's face matches plain backgrounds.
        view.getDrawable(5).setColorFilter(new PorterDuffColorFilter(AppController.getAppBackgroundColor(context), PorterDuff.Mode.SRC_IN));
    }

    /**
     * SRC_IN paints every non-transparent pixel of the image in the main color and keeps the
     * transparent ones; alpha is reset to 1 so an image faded earlier becomes fully visible again.
     */
    public static void setImageViewColor(Context context, ImageView view) {
        view.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        view.setAlpha(1.0f);
    }

    /**
     * Same as setImageViewColor, but with the mode's text color, and alpha is also reset.
     */
    public static void setImageViewBlack(Context context, ImageView view) {
        view.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
        view.setAlpha(1.0f);
    }

    /**
     * Unlike the two methods above, alpha is not reset here or in setImageViewBorder, so an
     * earlier setAlpha stays in effect.
     */
    public static void setImageViewGray(Context context, ImageView view) {
        view.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark), PorterDuff.Mode.SRC_IN);
    }

    public static void setImageViewBorder(Context context, ImageView view) {
        view.setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Text takes the main color while the hint follows the mode's gray.
     */
    public static void setTextViewColor(Context context, TextView view) {
        view.setTextColor(AppController.getAppMainColor(context));
        view.setHintTextColor(context.getResources().getColor(AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark));
    }

    public static void setTextViewBlack(Context context, TextView view) {
        view.setTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark));
        view.setHintTextColor(context.getResources().getColor(AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark));
    }

    public static void setTextViewGray(Context context, TextView view) {
        // Text and hint share the same gray, so entered text and hint look alike.
        view.setTextColor(context.getResources().getColor(AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark));
        view.setHintTextColor(context.getResources().getColor(AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark));
    }

    /**
     * Only the look changes: the view's enabled state and click handling are not altered here, so
     * disabling the row is up to the caller.
     */
    public static void setTextActionSheet(Context context, TextView view, boolean isEnable) {
        if (isEnable) {
            setBackgroundListItem(context, view);
            setTextViewBlack(context, view);
        } else {
            setBackgroundListItemNoClick(context, view);
            setTextViewGray(context, view);
        }
    }

    public static void setButton(Context context, Button button) {
        // GradientDrawable.setPadding needs API 29; older versions use the padded drawable resource
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(AppController.getAppMainColor(context));
            // The same padding_normal value goes on all four sides; when the drawable is set as
            // the background, the button takes its padding from it.
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
            drawable.setPadding(padding, padding, padding, padding);
            drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            button.setBackground(drawable);
            // Text is always white, whatever the mode or main color.
            button.setTextColor(Color.WHITE);
        } else {
            // Before API 29 the padding and corners come from bg_button_fill instead of
            // padding_normal and radius_normal; mutate keeps the recolor on this copy.
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_button_fill).mutate();
            drawable.setColor(AppController.getAppMainColor(context));
            button.setBackground(drawable);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * Always uses the resource path whatever the API level, filled with the caller's ARGB color
     * and with white text.
     */
    public static void setButton(Context context, Button button, int backgroundColor) {
        GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_button_fill).mutate();
        drawable.setColor(backgroundColor);
        button.setBackground(drawable);
        button.setTextColor(Color.WHITE);
    }

    public static void setButtonStroke(Context context, Button button) {
        // The outline comes fixed from the mode's resource; only the text follows the main color.
        button.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        button.setTextColor(AppController.getAppMainColor(context));
    }

    public static void setButtonNativeAd(Context context, Button button) {
        // Same API split as setButton, but with padding_normal_half padding for a smaller button.
        if (Build.VERSION.SDK_INT >= 29) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(AppController.getAppMainColor(context));
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_normal_half);
            drawable.setPadding(padding, padding, padding, padding);
            drawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            button.setBackground(drawable);
            button.setTextColor(Color.WHITE);
        } else {
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_ad_button);
            drawable.setColor(AppController.getAppMainColor(context));
            button.setBackground(drawable);
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * The color filter tints only the icon; the outline background comes from the mode's stroke
     * resource.
     */
    public static void setImageButton(Context context, ImageButton button) {
        button.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke : R.drawable.bg_button_stroke_dark);
        button.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Square outline resource pair, icon tinted with the main color.
     */
    public static void setImageButtonSquare(Context context, ImageButton button) {
        button.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_square : R.drawable.bg_button_stroke_square_dark);
        button.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Circle outline resource pair, icon tinted with the main color.
     */
    public static void setImageButtonCircle(Context context, ImageButton button) {
        button.setBackgroundResource(AppController.isLightMode(context) ? R.drawable.bg_button_stroke_circle : R.drawable.bg_button_stroke_circle_dark);
        button.setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Background, text and hint all follow the mode; the background cast has the same
     * LayerDrawable requirement as the header.
     */
    public static void setEditText(Context context, EditText view) {
        view.setBackground((LayerDrawable) ResourcesCompat.getDrawable(context.getResources(), AppController.isLightMode(context) ? R.drawable.bg_edittext : R.drawable.bg_edittext_dark, null));
        view.setTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark));
        view.setHintTextColor(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.gray : R.color.gray_dark));
    }

    /**
     * The thumb is recolored by a filter. setTint colors the whole progress drawable with the
     * border color for the track, then the progress tint list colors the filled part with the main
     * color.
     */
    public static void setSeekBar(Context context, SeekBar view) {
        view.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * The track is always the light border color, whatever the current mode.
     */
    public static void setSeekBarLight(Context context, SeekBar view) {
        view.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, R.color.border));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * The track is always the dark border color, whatever the current mode.
     */
    public static void setSeekBarDark(Context context, SeekBar view) {
        view.getThumb().setColorFilter(AppController.getAppMainColor(context), PorterDuff.Mode.SRC_IN);
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, R.color.border_dark));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * The thumb and filled part use the mode's text color instead of the main color; the track
     * still follows the mode's border color.
     */
    public static void setSeekBarBlack(Context context, SeekBar view) {
        view.getThumb().setColorFilter(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark), PorterDuff.Mode.SRC_IN);
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        view.setProgressTintList(ColorStateList.valueOf(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.text : R.color.text_dark)));
    }

    /**
     * Same track and progress split as setSeekBar, with no thumb to color.
     */
    public static void setProgressBar(Context context, ProgressBar view) {
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, AppController.isLightMode(context) ? R.color.border : R.color.border_dark));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * Fixed light track color whatever the mode, main color progress.
     */
    public static void setProgressBarLight(Context context, ProgressBar view) {
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, R.color.border));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * Fixed dark track color whatever the mode, main color progress.
     */
    public static void setProgressBarDark(Context context, ProgressBar view) {
        view.getProgressDrawable().setTint(ColorUtils.getColor(context, R.color.border_dark));
        view.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(context)));
    }

    /**
     * Only the stroke color is set, from the main color; the mode plays no part.
     */
    public static void setLoadingView(Context context, LoadingView view) {
        view.setStrokeColor(AppController.getAppMainColor(context));
    }

}
