/*
 * Photo picker callback: one overload takes a single MediaInfo, the other a list.
 */
package com.ixvovik.callback.picker;

import com.ixvovik.model.picker.MediaInfo;

import java.util.ArrayList;

public interface OnPhotoPickerListener {

  void onSuccessful(MediaInfo mediaInfo);
  void onSuccessful(ArrayList<MediaInfo> mediaInfos);
}
