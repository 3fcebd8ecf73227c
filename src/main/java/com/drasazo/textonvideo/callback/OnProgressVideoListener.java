/*
 * Single callback receiving a time, its maximum and a float scale.
 */
package com.drasazo.textonvideo.callback;

public interface OnProgressVideoListener {

    void updateProgress(int time, int max, float scale);
}
