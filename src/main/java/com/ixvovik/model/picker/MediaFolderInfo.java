/*
 * Mutable summary of one media folder: two folder name strings, its first file with that file's
 * id, an item count, a time string and a selected flag. Nothing links firstFile to firstFileId or
 * checks itemCount, so the code that builds an instance must keep them consistent.
 */
package com.ixvovik.model.picker;

import java.io.File;

public class MediaFolderInfo {
    public String folderNameKey;
    public String folderNameStr;
    public File firstFile;
    public String firstFileId;
    public int itemCount;
    public String fileTime;
    public boolean selected;

    /**
     * Copies every argument into its field unchanged. Both folder names and the time string are
     * kept exactly as they are passed.
     */
    public MediaFolderInfo(String folderNameKey, String folderNameStr, File firstFile, String firstFileId, int itemCount, String fileTime, boolean selected){
        this.folderNameKey = folderNameKey;
        this.folderNameStr = folderNameStr;
        this.firstFile = firstFile;
        this.firstFileId = firstFileId;
        this.itemCount = itemCount;
        this.fileTime = fileTime;
        this.selected = selected;
    }

    public void folderNameKey(String folderNameKey){
        this.folderNameKey = folderNameKey;
    }

    public void folderNameStr(String folderNameStr){
        this.folderNameStr = folderNameStr;
    }

    public void firstFile(File firstFile){
        this.firstFile = firstFile;
    }

    public void firstFileId(String firstFileId){
        this.firstFileId = firstFileId;
    }

    public void itemCount(int itemCount){
        this.itemCount = itemCount;
    }

    public void fileTime(String fileTime){
        this.fileTime = fileTime;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }
}
