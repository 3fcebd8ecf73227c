/*
 * Callback for moves with left/right flags, for release and for click.
 */
package com.drasazo.textonvideo.callback;

public interface OnActionListener {

    void onActionMove(boolean isLeft, boolean isRight);

    void onActionUp();

    void onClick();

}
