/*
 * Music picker callback: one overload takes a single MusicInfo, the other a list.
 */
package com.ixvovik.callback.picker;

import com.ixvovik.model.picker.MusicInfo;

import java.util.ArrayList;

public interface OnMusicPickerListener {

  void onSuccessful(MusicInfo musicInfo);
  void onSuccessful(ArrayList<MusicInfo> musicInfos);
}
