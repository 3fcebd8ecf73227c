/*
 * Callback that hands a single java.io.File to the implementer's action.
 */
package com.ixvovik.callback;

import java.io.File;

public interface OnFileActionListener {

    void onAction(File file);
}
