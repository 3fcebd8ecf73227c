/*
 * Binds the views of R.layout.dialog_text_on_color to typed public final fields: the
 * RelativeLayout root plus fourteen named views. inflate creates the tree and bind checks it. bind
 * looks up thirteen ids in a fixed order, takes layoutParent from the root itself, and builds the
 * object only when every lookup succeeds. On the first missing id it throws. The binding only
 * holds references; the views stay in the tree that the caller owns.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

public final class DialogTextOnColorBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot and also stored as layoutParent. Both refer to the same
   * RelativeLayout instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout footer;

  /**
   * Declared as a plain View, so only View methods are available on header without a cast.
   */
  @NonNull
  public final View header;

  /**
   * ibOption1 through ibOption5 are five separate ImageButton fields, and each is looked up by its
   * own id in bind.
   */
  @NonNull
  public final ImageButton ibOption1;

  @NonNull
  public final ImageButton ibOption2;

  @NonNull
  public final ImageButton ibOption3;

  @NonNull
  public final ImageButton ibOption4;

  @NonNull
  public final ImageButton ibOption5;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutAddView;

  @NonNull
  public final RelativeLayout layoutMax;

  /**
   * The same object as rootView. It is not found by id.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutPreview;

  @NonNull
  public final View viewCenterHorizontal;

  @NonNull
  public final View viewCenterVertical;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check. The
   * five ImageButton parameters and the five RelativeLayout parameters share types, so their order
   * must match the argument list in bind exactly. A swap compiles but binds the wrong views.
   */
  private DialogTextOnColorBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout footer,
      @NonNull View header, @NonNull ImageButton ibOption1, @NonNull ImageButton ibOption2,
      @NonNull ImageButton ibOption3, @NonNull ImageButton ibOption4,
      @NonNull ImageButton ibOption5, @NonNull FrameLayout layoutAd,
      @NonNull RelativeLayout layoutAddView, @NonNull RelativeLayout layoutMax,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutPreview,
      @NonNull View viewCenterHorizontal, @NonNull View viewCenterVertical) {
    this.rootView = rootView;
    this.footer = footer;
    this.header = header;
    this.ibOption1 = ibOption1;
    this.ibOption2 = ibOption2;
    this.ibOption3 = ibOption3;
    this.ibOption4 = ibOption4;
    this.ibOption5 = ibOption5;
    this.layoutAd = layoutAd;
    this.layoutAddView = layoutAddView;
    this.layoutMax = layoutMax;
    this.layoutParent = layoutParent;
    this.layoutPreview = layoutPreview;
    this.viewCenterHorizontal = viewCenterHorizontal;
    this.viewCenterVertical = viewCenterVertical;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextOnColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_ attributes until the caller
    // attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextOnColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout root, which bind needs. A given
    // parent only supplies LayoutParams, and attaching happens below.
    View root = inflater.inflate(R.layout.dialog_text_on_color, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextOnColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is assigned just before its lookup, so a break leaves id naming the first view that
    // was not found. Views after it in this sequence are never searched.
    missingId: {
      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Example: if footer, header, ib_option_1 and ib_option_2 are found but ib_option_3 is
      // absent, the break happens here with id set to R.id.ib_option_3. ib_option_4, ib_option_5
      // and the rest are skipped.
      id = R.id.ib_option_1;
      ImageButton ibOption1 = ViewBindings.findChildViewById(rootView, id);
      if (ibOption1 == null) {
        break missingId;
      }

      id = R.id.ib_option_2;
      ImageButton ibOption2 = ViewBindings.findChildViewById(rootView, id);
      if (ibOption2 == null) {
        break missingId;
      }

      id = R.id.ib_option_3;
      ImageButton ibOption3 = ViewBindings.findChildViewById(rootView, id);
      if (ibOption3 == null) {
        break missingId;
      }

      id = R.id.ib_option_4;
      ImageButton ibOption4 = ViewBindings.findChildViewById(rootView, id);
      if (ibOption4 == null) {
        break missingId;
      }

      id = R.id.ib_option_5;
      ImageButton ibOption5 = ViewBindings.findChildViewById(rootView, id);
      if (ibOption5 == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      // The view at each id must have the declared class. The generic result of findChildViewById
      // is cast on assignment, so a view of another type throws ClassCastException instead of the
      // missing-view exception.
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_add_view;
      RelativeLayout layoutAddView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddView == null) {
        break missingId;
      }

      id = R.id.layout_max;
      RelativeLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      // Taken from the root rather than by id. This cast runs only after the ten lookups above
      // succeed, so a missing earlier view is reported before a non-RelativeLayout root is
      // detected.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_preview;
      RelativeLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.view_center_horizontal;
      View viewCenterHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterHorizontal == null) {
        break missingId;
      }

      id = R.id.view_center_vertical;
      View viewCenterVertical = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterVertical == null) {
        break missingId;
      }

      return new DialogTextOnColorBinding((RelativeLayout) rootView, footer, header, ibOption1,
          ibOption2, ibOption3, ibOption4, ibOption5, layoutAd, layoutAddView, layoutMax,
          layoutParent, layoutPreview, viewCenterHorizontal, viewCenterVertical);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:id/name string for the message, and the exception type is NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
