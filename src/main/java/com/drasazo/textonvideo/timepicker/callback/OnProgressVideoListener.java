package com.drasazo.textonvideo.timepicker.callback;

/**
 * Callback that receives playback progress as a time, its maximum and a scale factor.
 */
public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);

}
