/*
 * Callback with two no-argument hooks, one for success and one for failure.
 */
package com.ixvovik.callback;

public interface OnAnyActionListener {

    void onSuccessful();
    void onFailure();
}
