/*
 * Binds the text colour dialog layout (R.layout.dialog_set_text_color) to typed view fields.
 * inflate builds the view tree, can add it to a parent, then hands the root to bind. bind finds
 * each required child by id and returns a complete instance, or throws with the first id that is
 * missing.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

/**
 * Created only through bind, since the constructor is private. Every field is final and refers to
 * a view that was confirmed present.
 */
public final class DialogSetTextColorBinding implements ViewBinding {
    public final RelativeLayout layoutBorderColor;
    public final RelativeLayout layoutBorderColorBackground;
    public final LinearLayout layoutColor;
    public final LinearLayout layoutColorBackground;
    public final RelativeLayout layoutParent;
    private final RelativeLayout rootView;
    public final ScrollView scrollView;
    public final TextView tvColor;
    public final TextView tvColorBackground;
    public final TextView tvTitle;
    /**
     * Stored as a plain View, so bind applies no cast to it. Any view class with this id is
     * accepted.
     */
    public final View viewColor;
    public final View viewColorBackground;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Several parameters share a type (RelativeLayout, LinearLayout, TextView, View), so the
     * argument order in bind must match this list exactly, or fields end up bound to the wrong
     * views without a compile error.
     */
    private DialogSetTextColorBinding(RelativeLayout rootView, RelativeLayout layoutBorderColor, RelativeLayout layoutBorderColorBackground, LinearLayout layoutColor, LinearLayout layoutColorBackground, RelativeLayout layoutParent, ScrollView scrollView, TextView tvColor, TextView tvColorBackground, TextView tvTitle, View viewColor, View viewColorBackground) {
        this.rootView = rootView;
        this.layoutBorderColor = layoutBorderColor;
        this.layoutBorderColorBackground = layoutBorderColorBackground;
        this.layoutColor = layoutColor;
        this.layoutColorBackground = layoutColorBackground;
        this.layoutParent = layoutParent;
        this.scrollView = scrollView;
        this.tvColor = tvColor;
        this.tvColorBackground = tvColorBackground;
        this.tvTitle = tvTitle;
        this.viewColor = viewColor;
        this.viewColorBackground = viewColorBackground;
    }

    public static DialogSetTextColorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogSetTextColorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the parent only supplies LayoutParams. Attaching, when
        // asked for, happens through addView below. Asking to attach with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_set_text_color, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the success of the previous one. id is set just before each
     * lookup, so the throw reports the first view missing in this order. For example, if tv_title
     * is absent, id equals R.id.tv_title when control reaches the throw.
     */
    public static DialogSetTextColorBinding bind(View rootView) {
        int id = R.id.layout_border_color;
        RelativeLayout layoutBorderColor = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_border_color);
        if (layoutBorderColor != null) {
            id = R.id.layout_border_color_background;
            RelativeLayout layoutBorderColorBackground = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.layout_border_color_background);
            if (layoutBorderColorBackground != null) {
                id = R.id.layout_color;
                LinearLayout layoutColor = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_color);
                if (layoutColor != null) {
                    id = R.id.layout_color_background;
                    LinearLayout layoutColorBackground = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_color_background);
                    if (layoutColorBackground != null) {
                        // Taken from the root itself rather than by child lookup. The cast needs
                        // the layout's top view to be a RelativeLayout.
                        RelativeLayout layoutParent = (RelativeLayout) rootView;
                        id = R.id.scroll_view;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scroll_view);
                        if (scrollView != null) {
                            id = R.id.tv_color;
                            TextView tvColor = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_color);
                            if (tvColor != null) {
                                id = R.id.tv_color_background;
                                TextView tvColorBackground = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_color_background);
                                if (tvColorBackground != null) {
                                    id = R.id.tv_title;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
                                    if (tvTitle != null) {
                                        id = R.id.view_color;
                                        // The view-typed lookups have no cast, so only absence,
                                        // not the wrong class, can fail here.
                                        View viewColor = ViewBindings.findChildViewById(rootView, R.id.view_color);
                                        if (viewColor != null) {
                                            id = R.id.view_color_background;
                                            View viewColorBackground = ViewBindings.findChildViewById(rootView, R.id.view_color_background);
                                            if (viewColorBackground != null) {
                                                return new DialogSetTextColorBinding((RelativeLayout) rootView, layoutBorderColor, layoutBorderColorBackground, layoutColor, layoutColorBackground, layoutParent, scrollView, tvColor, tvColorBackground, tvTitle, viewColor, viewColorBackground);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the "package:type/entry" form of the id that was not found.
        // Throwing means no caller ever gets a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
