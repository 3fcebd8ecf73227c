/*
 * Defines nine distinct int codes for bitmap effects, numbered 0 through 8; NONE is 0, which
 * matches Java's default int value.
 */
package com.valdelix.constant;

public class BitmapEffectConstants {
    public final static int NONE = 0;
    public final static int BLACK_WHITE = 1;
    public final static int BLUR = 2;
    public final static int SUNSHINE = 3;
    public final static int SHARPEN = 4;
    public final static int SEPIA = 5;
    public final static int NOSTALGIC = 6;
    public final static int NEGATIVE = 7;
    public final static int COLOR = 8;
}
