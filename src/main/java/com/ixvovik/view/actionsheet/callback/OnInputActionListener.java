/*
 * Callback for text input: confirmed with the text, or cancelled.
 */
package com.ixvovik.view.actionsheet.callback;

public interface OnInputActionListener {

    void onOk(String input);
    void onCancel();
}
