/*
 * Callback receiving the picked colour on success or on cancellation.
 */
package com.ixvovik.view.actionsheet.callback;

public interface OnColorPickedListener {

    void onPickSuccess(int color);
    void onPickCancel(int color);
}
