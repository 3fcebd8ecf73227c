/*
 * Callback with two no-argument hooks, one for an action and one for dismissal.
 */
package com.ixvovik.callback;

public interface OnAnyScreenActionListener {

    void onAction();
    void onDismiss();
}
