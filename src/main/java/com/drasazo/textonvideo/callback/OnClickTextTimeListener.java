/*
 * Callback with one no-argument method that implementers supply for a text-time click.
 */
package com.drasazo.textonvideo.callback;

public interface OnClickTextTimeListener {

    void onClickTextTime();
}
