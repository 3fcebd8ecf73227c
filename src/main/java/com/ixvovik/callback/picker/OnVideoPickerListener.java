/*
 * Video picker callback: one overload takes a single VideoInfo, the other a list.
 */
package com.ixvovik.callback.picker;

import com.ixvovik.model.picker.VideoInfo;

import java.util.ArrayList;

public interface OnVideoPickerListener {

  void onSuccessful(VideoInfo videoInfo);
  void onSuccessful(ArrayList<VideoInfo> videoInfos);
}
