/*
 * Integer request codes 1 to 7 for video, music and photo operations; each value is distinct, so a
 * new code should take an unused number.
 */
package com.drasazo.textonvideo.constant;

public class FfmpegConstants {

    // request code
    public static final int CONVERT_VIDEO = 1;
    public static final int CUT_VIDEO = 2;

    public static final int CONVERT_MUSIC = 3;
    public static final int CUT_MUSIC = 4;
    public static final int CONCAT_MUSIC = 5;

    public static final int ADD_PHOTO = 6;
    public static final int ADD_MUSIC = 7;
}
