/*
 * Gives typed access to the views of the view_time_line layout: a video view with play icon, a
 * timeline, range and progress bars, a top seek bar, time labels, an audio thumbnail and a footer.
 * Callers either inflate the layout or pass an already inflated root to bind. inflate adds the
 * root to the parent only after inflating it unattached, then delegates to bind. bind resolves
 * each required child by id in a fixed order and stops at the first absent one, throwing with that
 * view's resource name. As a result, every public field of a built binding refers to a real view.
 */
package com.drasazo.textonvideo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drasazo.textonvideo.R;
import com.drasazo.textonvideo.timepicker.view.ProgressBarView;
import com.drasazo.textonvideo.timepicker.view.RangeSeekBarView;
import com.drasazo.textonvideo.timepicker.view.TimeLineView;

public final class ViewTimeLineBinding implements ViewBinding {
  /**
   * Always the same object as layoutParent, because bind passes the cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final ImageView ivAudioThumbnail;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutVideoView;

  @NonNull
  public final ProgressBarView progressBarView;

  @NonNull
  public final RangeSeekBarView rangeSeekBarView;

  @NonNull
  public final SeekBar seekBarHandlerTop;

  @NonNull
  public final TimeLineView timeLineView;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ViewTimeLineBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout footer,
      @NonNull ImageView ivAudioThumbnail, @NonNull ImageView ivPlay,
      @NonNull RelativeLayout layoutParent, @NonNull RelativeLayout layoutVideoView,
      @NonNull ProgressBarView progressBarView, @NonNull RangeSeekBarView rangeSeekBarView,
      @NonNull SeekBar seekBarHandlerTop, @NonNull TimeLineView timeLineView,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvSelectTime,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.footer = footer;
    this.ivAudioThumbnail = ivAudioThumbnail;
    this.ivPlay = ivPlay;
    this.layoutParent = layoutParent;
    this.layoutVideoView = layoutVideoView;
    this.progressBarView = progressBarView;
    this.rangeSeekBarView = rangeSeekBarView;
    this.seekBarHandlerTop = seekBarHandlerTop;
    this.timeLineView = timeLineView;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSelectTime = tvSelectTime;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; the parent, if given, only provides layout
    // parameters until the explicit addView below.
    View root = inflater.inflate(R.layout.view_time_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child among the root's descendants in field order and breaks out of the labelled
   * block on the first null. For example, if iv_play is absent, id still holds R.id.iv_play when
   * the break happens, so the exception reports iv_play's full resource name. Footer and
   * ivAudioThumbnail have already been found at that point, but they are discarded.
   */
  @NonNull
  public static ViewTimeLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.iv_audio_thumbnail;
      ImageView ivAudioThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      // layoutParent needs no lookup because it is the root itself; a root that is not a
      // RelativeLayout throws a ClassCastException here.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_video_view;
      RelativeLayout layoutVideoView = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoView == null) {
        break missingId;
      }

      id = R.id.progress_bar_view;
      ProgressBarView progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      id = R.id.range_seek_bar_view;
      RangeSeekBarView rangeSeekBarView = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBarView == null) {
        break missingId;
      }

      id = R.id.seek_bar_handler_top;
      SeekBar seekBarHandlerTop = ViewBindings.findChildViewById(rootView, id);
      if (seekBarHandlerTop == null) {
        break missingId;
      }

      id = R.id.time_line_view;
      TimeLineView timeLineView = ViewBindings.findChildViewById(rootView, id);
      if (timeLineView == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast root fills both the rootView and layoutParent slots, so getRoot() and
      // layoutParent return the same view.
      return new ViewTimeLineBinding((RelativeLayout) rootView, footer, ivAudioThumbnail, ivPlay,
          (RelativeLayout) rootView, layoutVideoView, progressBarView, rangeSeekBarView,
          seekBarHandlerTop, timeLineView, tvCurrentTime, tvSelectTime, videoView);
    }
    // Reached only through a break; getResourceName turns the stored numeric id into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
