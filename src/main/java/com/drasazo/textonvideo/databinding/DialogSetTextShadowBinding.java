/*
 * Wraps the view tree inflated from R.layout.dialog_set_text_shadow in an object whose public
 * final fields point at its named views, so callers can reach them without their own lookups. Both
 * inflate overloads end in bind, which resolves every required id under the root and passes the
 * results to the private constructor, which only stores them. The RelativeLayout root is exposed
 * twice, through getRoot and through layoutParent. A binding is either complete or never created:
 * a missing view makes bind throw instead of returning an object with a null field.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

public final class DialogSetTextShadowBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. bind casts the root to RelativeLayout, so a layout
   * whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutBorderColor;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutSeekBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvColor;

  @NonNull
  public final TextView tvSeekBar;

  @NonNull
  public final TextView tvSeekBarValue;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewColor;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument. Four
   * TextViews and several layouts share types here, so swapping two of them in the call to this
   * constructor would still compile but would bind the wrong views.
   */
  private DialogSetTextShadowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutBorderColor, @NonNull LinearLayout layoutColor,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutSeekBar,
      @NonNull ScrollView scrollView, @NonNull SeekBar seekBar, @NonNull TextView tvColor,
      @NonNull TextView tvSeekBar, @NonNull TextView tvSeekBarValue, @NonNull TextView tvTitle,
      @NonNull View viewColor) {
    this.rootView = rootView;
    this.layoutBorderColor = layoutBorderColor;
    this.layoutColor = layoutColor;
    this.layoutParent = layoutParent;
    this.layoutSeekBar = layoutSeekBar;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.tvColor = tvColor;
    this.tvSeekBar = tvSeekBar;
    this.tvSeekBarValue = tvSeekBarValue;
    this.tvTitle = tvTitle;
    this.viewColor = viewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetTextShadowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's own layout_ attributes produce no LayoutParams until the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetTextShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so inflate returns the layout's root and not the parent. A
    // non-null parent only supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.dialog_set_text_shadow, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetTextShadowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup. When a lookup returns null and breaks out of the
    // labelled block, id still names the absent view, and no later views are looked up.
    missingId: {
      id = R.id.layout_border_color;
      RelativeLayout layoutBorderColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorderColor == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      // layoutParent needs no lookup because it is the root. The cast runs after the first two
      // checks, so a layout missing layout_border_color reports that id before any cast could
      // fail.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_seek_bar;
      LinearLayout layoutSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeekBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView tvColor = ViewBindings.findChildViewById(rootView, id);
      if (tvColor == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar;
      TextView tvSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_seek_bar_value;
      TextView tvSeekBarValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBarValue == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_color;
      View viewColor = ViewBindings.findChildViewById(rootView, id);
      if (viewColor == null) {
        break missingId;
      }

      // rootView is cast again for the rootView field, giving the same reference as layoutParent.
      return new DialogSetTextShadowBinding((RelativeLayout) rootView, layoutBorderColor,
          layoutColor, layoutParent, layoutSeekBar, scrollView, seekBar, tvColor, tvSeekBar,
          tvSeekBarValue, tvTitle, viewColor);
    }
    // Reached only through a break. Example: the first five lookups succeed and tv_color returns
    // null, so id holds R.id.tv_color and the message ends with its full resource name, in the
    // package:id/tv_color form returned by getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
