/*
 * Callback for a save confirmation, with one method for each choice offered.
 */
package com.ixvovik.callback.picker;

import java.io.File;

public interface OnConfirmSaveFileListener {

    void onSaveFile(File file);
    void onWatchAnAdAndSaveFile(File file);
    void onRemoveAds();
}
