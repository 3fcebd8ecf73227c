/*
 * Single-method callback interface that delivers an int color value to whoever implements it.
 */
package com.ixvovik.view.colorpicker.callback;

public interface OnColorSelectedListener {

    void onColorSelected(int color);
}
