/*
 * Callbacks for start, for progress as percent and play position, and for an end code with log
 * text.
 */
package com.drasazo.textonvideo.callback;

public interface OnHandleListener {
    void onBegin();

    void onProgress(int percent, int playTimePosition);

    void onEnd(int code, String logFFmpeg);
}
