/*
 * Single callback delivering a selected video's path, width and height.
 */
package com.drasazo.textonvideo.callback;

public interface OnVideoSelectListener {

    void onSuccessful(String videoPath, int width, int height);
}
