/*
 * Builds and shows a modal action sheet whose body is a grid of icon-and-label cells, with
 * optional header text above the grid and full-width button rows in the same content column. The
 * constructor inflates the dialog layout and looks up the views. Setters record the column count,
 * padding and flags. Each addAction call builds its view at once from the values current at that
 * moment, so layout setters must come before the actions they should affect. show() applies the
 * background choice, appends a cancel row unless it is hidden, sets back-key cancelling and opens
 * the dialog with a slide-up animation; every dismissal, however caused, reaches the optional
 * screen-action listener.
 */
package com.ixvovik.view.actionsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvovik.R;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.helper.view.AlphaHelper;
import com.ixvovik.helper.view.AnimationHelper;
import com.ixvovik.helper.view.ThemeHelper;
import com.ixvovik.util.ColorUtils;
import com.ixvovik.util.SizeUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.util.device.DPIUtils;
import com.ixvovik.util.device.ScreenUtils;
import com.ixvovik.util.view.DialogUtils;
import com.ixvovik.view.FlowLayout;

public class ActionSheetGrid {
    private final Activity activity;
    /**
     * Created once in the constructor and never replaced, so every click and dismiss listener
     * below closes over this same dialog.
     */
    private final Dialog dialog;
    /**
     * Root of the dialog layout; a tap on its own area, where no child consumes the click,
     * dismisses the sheet when it is cancelable.
     */
    private View layoutParent;
    /**
     * Its background must be a LayerDrawable: initTheme casts it, and show() tints its first five
     * layers.
     */
    private ScrollView scrollView;
    /**
     * Vertical column that holds the header texts, the grid and the button rows; setMessage finds
     * the grid's position in it to insert just above it.
     */
    private LinearLayout layoutContent;
    private FlowLayout flowLayout;

    /**
     * Read by every grid addAction when it sizes a cell, so a later change does not resize cells
     * already added; a value of zero makes the width division throw ArithmeticException.
     */
    private int columnCount = 4;
    /**
     * Pixel padding applied to all four sides of each grid cell as that cell is added.
     */
    private int padding = 0;

    /**
     * Read at tap time by the background click listener, but passed to the dialog for back-key
     * handling only inside show().
     */
    private boolean isCancelable = true;
    /**
     * Consulted only by addActionCancel, which show() calls, so it must be set before show.
     */
    private boolean hideActionCancel = false;
    /**
     * While false, show() paints the crystal background and hides the shadow layers.
     */
    private boolean isTransparent = false;

    /**
     * Null until set; the dismiss listener checks it on each dismissal, so it may be set or
     * replaced after construction.
     */
    private OnAnyScreenActionListener onAnyScreenActionListener;

    public ActionSheetGrid(Activity activity) {
        this.activity = activity;

        // init dialog
        this.dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        // The content view must be set before initUI, because findViewById on the dialog searches
        // this layout.
        dialog.setContentView(R.layout.action_sheet_parent_grid);
        // Replaces the window's default background with a fully transparent one, so only the
        // layout's own backgrounds are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // set listener
        dialog.setOnDismissListener(dialog -> {
            if (onAnyScreenActionListener != null) {
                onAnyScreenActionListener.onDismiss();
            }
        });

        // Order matters: initTheme and initListener use the fields that initUI assigns and would
        // hit null views if they ran first.
        initUI();
        initTheme();
        initListener();
    }

    private void initUI() {
        layoutParent = dialog.findViewById(R.id.layout_parent);
        scrollView = dialog.findViewById(R.id.scroll_view);
        layoutContent = dialog.findViewById(R.id.layout_content);
        flowLayout = dialog.findViewById(R.id.flow_layout);
    }

    /**
     * The cast throws ClassCastException if the scroll view's background in the layout is not a
     * layer drawable.
     */
    private void initTheme() {
        // action sheet
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) scrollView.getBackground());
        ThemeHelper.setBackgroundListItemNoClick(activity, flowLayout);
    }

    private void initListener() {
        // Clicks reach this listener only where no child consumes them, so taps on cells and
        // buttons do not dismiss through here.
        layoutParent.setOnClickListener(view -> {
            if (isCancelable) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Null or empty text, as StringUtils judges it, adds nothing. Each call inserts at index 0, so
     * a title always sits above any message, and a later title sits above an earlier one.
     */
    public void setTitle(String text) {
        if (!StringUtils.isStringNull(text)) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
            ThemeHelper.setBackgroundListItemNoClick(activity, tv);
            ThemeHelper.setTextViewBlack(activity, tv);

            tv.setText(text);

            // add title into header
            layoutContent.addView(tv, 0);
        }
    }

    /**
     * Uses the same layout and theme as a title. Each message goes directly above the grid, so
     * several messages keep call order and any title stays above them. Example: setMessage(a),
     * setTitle(t), setMessage(b) gives [a, grid], then [t, a, grid], then [t, a, b, grid].
     */
    public void setMessage(String text) {
        if (!StringUtils.isStringNull(text)) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_title, null);
            ThemeHelper.setBackgroundListItemNoClick(activity, tv);
            ThemeHelper.setTextViewBlack(activity, tv);

            tv.setText(text);

            // add message into header, under a title set before it
            layoutContent.addView(tv, layoutContent.indexOfChild(flowLayout));
        }
    }

    /**
     * Affects only cells added after this call.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    public void hideActionCancel() {
        this.hideActionCancel = true;
    }

    public void setTransparent() {
        this.isTransparent = true;
    }

    public void setOnAnyScreenActionListener(OnAnyScreenActionListener onAnyScreenActionListener) {
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    /**
     * The index counts grid cells in the order they were added. An out-of-range index makes
     * getChildAt return null, and the next line throws NullPointerException. Full-width button
     * rows are not in the grid and cannot be reached here.
     */
    public void setEnableAtIndex(int index, boolean enabled) {
        View v = flowLayout.getChildAt(index);
        v.setEnabled(enabled);
        AlphaHelper.setAlpha(v);
    }

    /**
     * A zero iconRes means no icon: the cell gets the shorter text-only height and the image view
     * is left empty. Unlike the other overloads, this one applies the label colour only when the
     * text is non-empty and leaves the cell enabled.
     */
    public void addAction(int iconRes, String text, boolean keepIconColor, boolean dismissAfterClick, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        // This local shadows the field of the same name; it is the cell's inner layout, not the
        // dialog root.
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);

        // Cell height is the small text size plus normal spacing above and below, plus the icon
        // height and a 5dp gap when there is an icon. Example with text_size_small 36px,
        // spacing_normal 32px, a 72px icon and 5dp = 15px: 36 + 64 + 72 + 15 = 187px; without the
        // icon it is 100px.
        int height;
        if (iconRes != 0) {
            // This bitmap is fetched only to read its height; the image shown is loaded separately
            // below.
            Bitmap bmp = SizeUtils.getSizeIconResource(activity, iconRes);

            // get height of view
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + bmp.getHeight() + DPIUtils.dpToPx(activity, 5);

            // set icon
            PhotoLoadHelper.loadPhoto(activity, iconRes, iv, true);

            // keep original color of icon or not
            if (!keepIconColor) {
                ThemeHelper.setImageViewColor(activity, iv);
            }
        } else {
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        }

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        // The width set just above uses integer division of the screen width, minus two normal
        // spacings, by columnCount. A 1080px screen with 32px spacing and 4 columns gives (1080 -
        // 64) / 4 = 254px per cell, and any remainder is dropped.
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        // Padding lies inside the fixed width and height, so large padding leaves less room for
        // the icon and label.
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        if (!StringUtils.isStringNull(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            ThemeHelper.setTextViewBlack(activity, tv);
        } else {
            tv.setVisibility(View.GONE);
        }

        // The listener goes on the inflated root, while the click background is on the inner
        // layout. On a tap it plays the click animation, runs the caller's listener while the
        // dialog is still showing, and then dismisses if asked. A null onClickListener throws only
        // when the cell is tapped, not when it is added.
        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * Same cell as the iconRes overload above, except that the label colour is always applied and
     * the enabled state is set up front. A disabled view does not deliver clicks, so its listener
     * does not run.
     */
    public void addAction(int iconRes, String text, boolean keepIconColor, boolean dismissAfterClick, boolean isEnabled, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);
        ThemeHelper.setTextViewBlack(activity, tv);

        layoutParentChild.setEnabled(isEnabled);
        // Called after setEnabled, so the enabled flag already holds its final value when the
        // helper receives the view.
        AlphaHelper.setAlpha(layoutParentChild);

        int height;
        if (iconRes != 0) {
            Bitmap bmp = SizeUtils.getSizeIconResource(activity, iconRes);

            // get height of view
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + bmp.getHeight() + DPIUtils.dpToPx(activity, 5);

            // set icon
            PhotoLoadHelper.loadPhoto(activity, iconRes, iv, true);

            // keep original color of icon or not
            if (!keepIconColor) {
                ThemeHelper.setImageViewColor(activity, iv);
            }
        } else {
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        }

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        if (!StringUtils.isStringNull(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }

        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * A null bitmap gives a text-only cell. The caller's bitmap is shown as given, and its own
     * height sizes the cell, so a large bitmap makes a tall cell.
     */
    public void addAction(Bitmap bmp, String text, boolean keepIconColor, boolean dismissAfterClick, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);
        ThemeHelper.setTextViewBlack(activity, tv);

        int height;
        if (bmp != null) {
            // get height of view
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + bmp.getHeight() + DPIUtils.dpToPx(activity, 5);

            // set icon
            iv.setImageBitmap(bmp);

            // keep original color of icon or not
            if (!keepIconColor) {
                ThemeHelper.setImageViewColor(activity, iv);
            }
        } else {
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        }

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        if (!StringUtils.isStringNull(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }

        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * Bitmap variant with an initial enabled state; sizing, tinting and click handling match the
     * other grid overloads.
     */
    public void addAction(Bitmap bmp, String text, boolean keepIconColor, boolean dismissAfterClick, boolean isEnabled, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);
        ThemeHelper.setTextViewBlack(activity, tv);

        layoutParentChild.setEnabled(isEnabled);
        AlphaHelper.setAlpha(layoutParentChild);

        int height;
        if (bmp != null) {
            // get height of view
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2 + bmp.getHeight() + DPIUtils.dpToPx(activity, 5);

            // set icon
            iv.setImageBitmap(bmp);

            // keep original color of icon or not
            if (!keepIconColor) {
                ThemeHelper.setImageViewColor(activity, iv);
            }
        } else {
            height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;
        }

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        if (!StringUtils.isStringNull(text)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            tv.setVisibility(View.GONE);
        }

        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * Text-only grid cell whose label font is loaded from an asset path through the given context.
     * The image view stays empty, and the text is not checked, so the label's visibility is left
     * as the layout defines it.
     */
    public void addAction(Context context, String text, String path, boolean dismissAfterClick, boolean isEnabled, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);
        ThemeHelper.setTextViewBlack(activity, tv);

        layoutParentChild.setEnabled(isEnabled);
        AlphaHelper.setAlpha(layoutParentChild);

        int height;

        // get height of view
        height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        tv.setText(text);

        // font text
        if (!StringUtils.isStringNull(path)) {
            // A new Typeface is created from assets on every call; a path that names no asset
            // makes createFromAsset throw a RuntimeException.
            tv.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
        }

        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * Text-only grid cell whose label font comes from a font resource id, sized like the other
     * text-only cells.
     */
    public void addAction(String text, int resId, boolean dismissAfterClick, boolean isEnabled, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        ViewGroup layoutParentChild = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_grid, null);
        View layoutParent = layoutParentChild.findViewById(R.id.layout_parent);
        ImageView iv = layoutParentChild.findViewById(R.id.iv);
        TextView tv = layoutParentChild.findViewById(R.id.tv);

        ThemeHelper.setBackgroundClick(activity, layoutParent);
        ThemeHelper.setTextViewBlack(activity, tv);

        layoutParentChild.setEnabled(isEnabled);
        AlphaHelper.setAlpha(layoutParentChild);

        int height;

        // get height of view
        height = activity.getResources().getDimensionPixelSize(R.dimen.text_size_small) + activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2;

        // layout parent
        layoutParent.getLayoutParams().width = (ScreenUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.spacing_normal) * 2) / columnCount;
        layoutParent.getLayoutParams().height = height;
        layoutParent.requestLayout();
        layoutParent.setPadding(padding, padding, padding, padding);

        // text view
        tv.setText(text);

        // font text
        if (resId != 0) {
            // ResourcesCompat.getFont throws NotFoundException for an id that does not exist.
            tv.setTypeface(ResourcesCompat.getFont(activity, resId));
        } else {
            // Zero resets the label to the default typeface in normal style, replacing any font
            // the layout set.
            tv.setTypeface(null, Typeface.NORMAL);
        }

        layoutParentChild.setOnClickListener(view -> {
            // set animation click
            AnimationHelper.setAnimationClick(view);

            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // add child layout into flow layout
        flowLayout.addView(layoutParentChild);
    }

    /**
     * Adds a full-width button row rather than a grid cell, with no click animation. Grid cells go
     * into the flow layout, which already sits in the content column, so buttons always follow the
     * grid, in call order.
     */
    public void addAction(String text, boolean dismissAfterClick, View.OnClickListener onClickListener) {
        @SuppressLint("InflateParams")
        TextView tvChild = (TextView) LayoutInflater.from(activity).inflate(R.layout.action_sheet_child_button, null);

        // text view
        tvChild.setText(text);

        // listener
        tvChild.setOnClickListener(view -> {
            // callback
            onClickListener.onClick(view);

            // handle dismiss event
            if (dismissAfterClick) {
                dialog.dismiss();
            }
        });

        // theme
        ThemeHelper.setTextActionSheet(activity, tvChild, true);

        layoutContent.addView(tvChild);
    }

    /**
     * Shorthand that always dismisses after the click.
     */
    public void addAction(String text, View.OnClickListener onClickListener) {
        addAction(text, true, onClickListener);
    }

    /**
     * OK row that runs the listener and then dismisses.
     */
    public void addActionOk(View.OnClickListener onClickListener) {
        addAction(activity.getString(R.string.ok), true, onClickListener);
    }

    /**
     * Invoked by show(), so the cancel row comes after every button added earlier. Its listener is
     * empty; the tap only dismisses, which still reaches onDismiss.
     */
    private void addActionCancel() {
        if (!hideActionCancel) {
            addAction(activity.getString(R.string.cancel), true, view -> {

            });
        }
    }

    /**
     * Close row with an empty listener that only dismisses; unlike cancel, it ignores
     * hideActionCancel and is placed where it is called in order.
     */
    public void addActionClose() {
        addAction(activity.getString(R.string.close), true, view -> {

        });
    }

    /**
     * Call after all content is added. The cancel row is appended before the cancelable flag is
     * passed to the dialog and before the dialog is shown; the slide-up animation then starts on
     * the scroll view.
     */
    public void show() {
        // set background
        if (!isTransparent) {
            // Only this opaque path changes the backgrounds; after setTransparent, the layout's
            // own backgrounds stay as inflated.
            layoutParent.setBackgroundColor(ColorUtils.getColor(activity, R.color.crystal));

            // set color for layers
            LayerDrawable layerShadow = (LayerDrawable) scrollView.getBackground();
            // Tints the first five layers with a fully transparent colour in SRC_IN mode, which
            // keeps each layer's shape but gives it zero alpha, so the shadow disappears. The
            // drawable must have at least five layers, or getDrawable throws.
            for (int i = 0; i < 5; i++) {
                layerShadow.getDrawable(i).setColorFilter(new PorterDuffColorFilter(0x00000000, PorterDuff.Mode.SRC_IN));
            }
        }

        // add button cancel
        addActionCancel();

        // set cancelable
        dialog.setCancelable(isCancelable);

        // show dialog
        dialog.show();

        // animation
        AnimationHelper.startAnimation(activity, scrollView, R.anim.slide_up_in);
    }

    /**
     * Closes the sheet through the same path as any other dismissal, so onDismiss still fires.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
