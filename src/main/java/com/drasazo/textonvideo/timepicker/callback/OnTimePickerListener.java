/*
 * Callbacks from DialogTimePicker: a chosen path with start and end times, or dismissal.
 */
package com.drasazo.textonvideo.timepicker.callback;

public interface OnTimePickerListener {

    void onDismissDialog();
    void onSuccessful(String path, int startTime, int endTime);
}
