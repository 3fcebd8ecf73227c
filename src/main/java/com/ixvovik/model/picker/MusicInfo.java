/*
 * Mutable entry for one music track: its File and id, a long duration, title and artist strings,
 * and flags for selection and playback with a numOfSelected counter. The duration is stored as
 * given, with no unit attached.
 */
package com.ixvovik.model.picker;

import java.io.File;

public class MusicInfo {
    public File file;
    public String fileId;
    public long fileDuration;
    public String title;
    public String artist;
    public int numOfSelected;
    public boolean selected;
    public boolean nowPlaying;

    /**
     * Leaves the references null, fileDuration and numOfSelected 0, and both flags false.
     */
    public MusicInfo() {}

    /**
     * The flags arrive as nowPlaying and then selected, which is the reverse of the field order.
     * Both are booleans, so swapping them still compiles and silently marks the wrong state.
     */
    public MusicInfo(File file, String fileId, long fileDuration, String title,
                      String artist, boolean nowPlaying, boolean selected, int numOfSelected){
        this.file = file;
        this.fileId = fileId;
        this.fileDuration = fileDuration;
        this.title = title;
        this.artist = artist;
        this.nowPlaying = nowPlaying;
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

    public void title(String title){
        this.title = title;
    }

    public void artist(String artist){
        this.artist = artist;
    }

    public void nowPlaying(boolean nowPlaying){
        this.nowPlaying = nowPlaying;
    }

    public void selected(boolean selected){
        this.selected = selected;
    }

    public void numOfSelected(int numOfSelected){
        this.numOfSelected = numOfSelected;
    }
}
