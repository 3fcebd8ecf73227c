/*
 * Binds the dialog_helps layout to typed view references. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up three required descendants by id and
 * then creates the holder, or throws a NullPointerException naming the first missing id. The root
 * must be a RelativeLayout and also serves as layoutParent.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;

public final class DialogHelpsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this id passes bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RecyclerView rv;

  private DialogHelpsBinding(@NonNull RelativeLayout rootView, @NonNull View header,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutParent,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.header = header;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.rv = rv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches: passing parent only supplies layout params, and addView below
    // attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_helps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpsBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // Lookups run in the order header, layout_ad, rv, so if both header and rv are missing, the
    // error names header.
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      // The root itself, not a lookup, fills layoutParent; a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      return new DialogHelpsBinding((RelativeLayout) rootView, header, layoutAd, layoutParent, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
