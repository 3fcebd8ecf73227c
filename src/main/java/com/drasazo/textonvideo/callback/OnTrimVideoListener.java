/*
 * Outcome callbacks: a result with output path and size, an error message, or a cancel.
 */
package com.drasazo.textonvideo.callback;

public interface OnTrimVideoListener {

    void onResult(String outputPath, int width, int height);

    void onError(String message);

    void onCancel();
}
