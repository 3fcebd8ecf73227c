/*
 * Callback that passes one int, named a position, to its action.
 */
package com.ixvovik.callback;

public interface OnIntActionListener {

    void onAction(int position);
}
