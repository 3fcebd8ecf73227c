/*
 * Outcomes of a trimming view: prepared, a trimmed result with times, cancellation, or an error
 * message.
 */
package com.drasazo.textonvideo.timepicker.callback;

public interface OnTrimListener {

    void onVideoPrepared();

    void onResult(String path, int startTime, int endTime);

    void onCancel();

    void onError(String message);
}
