/*
 * Gives typed access to the views of the dialog_time_picker layout: a header, an ad container, the
 * video trimmer and the root RelativeLayout. Callers either inflate the layout or pass an already
 * inflated root to bind. Both inflate overloads inflate without attaching, optionally add the root
 * to the parent, then hand it to bind. bind looks up each required child by id and throws as soon
 * as one is absent, so a binding never holds a null view.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.timepicker.view.K4LVideoTrimmer;

public final class DialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View header;

  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final K4LVideoTrimmer videoTrimmer;

  private DialogTimePickerBinding(@NonNull RelativeLayout rootView, @NonNull View header,
      @NonNull FrameLayout layoutAd, @NonNull RelativeLayout layoutParent,
      @NonNull K4LVideoTrimmer videoTrimmer) {
    this.rootView = rootView;
    this.header = header;
    this.layoutAd = layoutAd;
    this.layoutParent = layoutParent;
    this.videoTrimmer = videoTrimmer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false, so a non-null parent only supplies layout
    // parameters here; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_time_picker, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimePickerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails and breaks out of the block,
    // the error message below names exactly that view.
    int id;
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

      // The root is not looked up; it is cast and reused as layoutParent, so binding a root that
      // is not a RelativeLayout fails with a ClassCastException.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.video_trimmer;
      K4LVideoTrimmer videoTrimmer = ViewBindings.findChildViewById(rootView, id);
      if (videoTrimmer == null) {
        break missingId;
      }

      return new DialogTimePickerBinding((RelativeLayout) rootView, header, layoutAd, layoutParent,
          videoTrimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
