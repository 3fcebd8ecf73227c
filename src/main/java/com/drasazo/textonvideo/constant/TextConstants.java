/*
 * Keys under which TextController stores default text position and color.
 */
package com.drasazo.textonvideo.constant;

public class TextConstants {
    public static final String DEFAULT_TEXT_POSITION = "DEFAULT_TEXT_POSITION";
    public static final String DEFAULT_TEXT_COLOR = "DEFAULT_TEXT_COLOR";
}
