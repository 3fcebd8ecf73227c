/*
 * Callback that receives the single MediaFolderInfo chosen in a folder picker.
 */
package com.ixvovik.callback.picker;

import com.ixvovik.model.picker.MediaFolderInfo;

public interface OnMediaFolderPickerListener {

    void onSelected(MediaFolderInfo mediaFolderInfo);
}
