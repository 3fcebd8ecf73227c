/*
 * Integer codes for bitmap effects, numbered 0 to 8 with NONE as 0. Each value is distinct, so
 * callers can switch on it.
 */
package com.ixvovik.constant;

public class BitmapEffectConstants {

  public static final int NONE = 0;
  public static final int BLACK_WHITE = 1;
  public static final int BLUR = 2;
  public static final int SUNSHINE = 3;
  public static final int SHARPEN = 4;
  public static final int SEPIA = 5;
  public static final int NOSTALGIC = 6;
  public static final int NEGATIVE = 7;
  public static final int COLOR = 8;
}
