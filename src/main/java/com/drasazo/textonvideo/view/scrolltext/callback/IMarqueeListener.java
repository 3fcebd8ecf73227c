/*
 * Callback pair for the start and finish of a marquee scroll.
 */
package com.drasazo.textonvideo.view.scrolltext.callback;

public interface IMarqueeListener {
    void onFinish();
    void onStart();
}
