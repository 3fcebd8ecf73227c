package com.drasazo.textonvideo.variable;

/**
 * The file paths the jobs share while a video or photo is edited
 */
public class FilePathVariables {
    public static String videoPath = "";
    public static String photoPath = "";
    public static String audioPath = "";
    public static String audioPathConvert = "";
    public static String audioPathCut = "";
    public static String videoPathOutputFinal = "";

    /**
     * Clears the paths of one edit; videoPath and photoPath are set before the editor opens, so they stay
     */
    public static void reset() {
        audioPath = "";
        audioPathConvert = "";
        audioPathCut = "";
        videoPathOutputFinal = "";
    }
}
