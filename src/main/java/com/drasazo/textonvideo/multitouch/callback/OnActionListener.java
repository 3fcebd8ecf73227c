/*
 * Callbacks for a click, a move with help-line flags, and release.
 */
package com.drasazo.textonvideo.multitouch.callback;

public interface OnActionListener {
    void onClick();

    void onActionMove(boolean showHorizontalHelpLine, boolean showVerticalHelpLine);

    void onActionUp();
}
