/*
 * Integer codes 0 to 6 that name popup menu positions.
 */
package com.ixvovik.constant;

public class PopupMenuConstant {

  public static final int BOTTOM_LEFT = 0;
  public static final int CENTER_IN_PARENT = 1;
  public static final int BOTTOM_RIGHT = 2;
  public static final int TOP_LEFT = 3;
  public static final int TOP_RIGHT = 4;
  public static final int CENTER_BOTTOM = 5;
  public static final int CENTER_TOP = 6;
}
