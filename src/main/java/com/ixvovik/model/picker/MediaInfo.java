/*
 * Mutable entry for one media item: its File, a string id, whether it is selected and a
 * numOfSelected counter.
 */
package com.ixvovik.model.picker;

import java.io.File;

public class MediaInfo {
    public File file;
    public String fileId;
    public int numOfSelected;
    public boolean selected;

    /**
     * Leaves file and fileId null, selected false and numOfSelected 0 until the setters or fields
     * are assigned.
     */
    public MediaInfo() {}

    /**
     * The argument order is selected and then numOfSelected, which is the reverse of the field
     * declarations.
     */
    public MediaInfo(File file, String fileId, boolean selected, int numOfSelected){
        this.file = file;
        this.fileId = fileId;
        this.selected = selected;
        this.numOfSelected = numOfSelected;
    }

    public void file(File file){
        this.file = file;
    }

    public void fileId(String fileId){
        this.fileId = fileId;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }

    public void numOfSelected(int numOfSelected){
        this.numOfSelected = numOfSelected;
    }
}
