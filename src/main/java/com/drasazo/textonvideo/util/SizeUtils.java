/*
 * Fits a source aspect into a box, cross-multiplying in long so large sizes can't overflow. For
 * example, 1920x1080 into 1000x1000 gives 1000 wide and round(1080 * 1000 / 1920) = 563 high.
 */
package com.drasazo.textonvideo.util;

/**
 * The largest size of the source's aspect that fits a box
 */
public class SizeUtils {

    public static int getSizeWidth(int maxWidth, int maxHeight, int sourceWidth, int sourceHeight) {
        return (long) sourceWidth * maxHeight > (long) sourceHeight * maxWidth ? maxWidth : Math.round((float) sourceWidth * maxHeight / sourceHeight);
    }

    public static int getSizeHeight(int maxWidth, int maxHeight, int sourceWidth, int sourceHeight) {
        return (long) sourceWidth * maxHeight > (long) sourceHeight * maxWidth ? Math.round((float) sourceHeight * maxWidth / sourceWidth) : maxHeight;
    }
}
