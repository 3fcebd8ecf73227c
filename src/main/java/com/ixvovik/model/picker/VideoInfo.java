/*
 * Mutable entry for one video: its File and id, a long duration, a selected flag and a
 * numOfSelected counter.
 */
package com.ixvovik.model.picker;

import java.io.File;

public class VideoInfo {
    public File file;
    public String fileId;
    public long fileDuration;
    public int numOfSelected;
    public boolean selected;

    /**
     * Leaves file and fileId null, fileDuration and numOfSelected 0, and selected false.
     */
    public VideoInfo() {}

    /**
     * Takes selected before numOfSelected, in the same order as the MediaInfo constructor.
     */
    public VideoInfo(File file, String fileId, long fileDuration, boolean selected, int numOfSelected){
        this.file = file;
        this.fileId = fileId;
        this.fileDuration = fileDuration;
        this.selected = selected;
        this.numOfSelected = numOfSelected;
    }

    public void file(File file){
        this.file = file;
    }

    public void fileId(String fileId){
        this.fileId = fileId;
    }

    public void fileDuration(long fileDuration){
        this.fileDuration = fileDuration;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }

    public void numOfSelected(int numOfSelected){
        this.numOfSelected = numOfSelected;
    }

}
