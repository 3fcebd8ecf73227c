/*
 * Mutable row for a file list: the File itself, a child count, and display strings for its name,
 * details and time, plus selected and highlight flags. The name, details and time are held as
 * plain strings, so any formatting has to happen before construction.
 */
package com.ixvovik.model.picker;

import java.io.File;

public class FileInfo {
    public File file;
    public int childCount;
    public String fileName;
    public String fileInfo;
    public String fileTime;
    public boolean selected;
    public boolean highlight;

    /**
     * Stores each argument as given. Nothing checks that fileName or childCount matches the File,
     * so callers must keep them consistent.
     */
    public FileInfo(File file, int childCount, String fileName, String fileInfo, String fileTime, boolean selected, boolean highlight){
        this.file = file;
        this.childCount = childCount;
        this.fileName = fileName;
        this.fileInfo = fileInfo;
        this.fileTime = fileTime;
        this.selected = selected;
        this.highlight = highlight;

    }
    public void file(File file){
        this.file = file;
    }

    public void childCount(int childCount){
        this.childCount = childCount;
    }

    public void fileName(String fileName){
        this.fileName = fileName;
    }

    public void fileInfo(String fileInfo){
        this.fileInfo = fileInfo;
    }

    public void fileTime(String fileTime){
        this.fileTime = fileTime;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }

    public void highlight(boolean highlight){
        this.highlight = highlight;
    }
}
