/*
 * Declares a single no-argument callback, onVideoPrepared.
 */
package com.drasazo.textonvideo.callback;

public interface OnK4LVideoListener {

    void onVideoPrepared();
}
