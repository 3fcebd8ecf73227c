/*
 * Callback reporting seek progress on change, touch release, confirmation and cancel.
 */
package com.ixvovik.view.actionsheet.callback;

public interface OnSeekBarActionListener {

    void onProgressChanged(int progress);
    void onPickSuccess(int progress);
    void onPickCancel(int progress);
    void onStopTrackingTouch(int progress);
}
