/*
 * Callbacks a RangeSeekBarView uses to report creation, seeking, seek start and seek stop, each
 * passing an index and a float value.
 */
package com.drasazo.textonvideo.callback;

import com.drasazo.textonvideo.timepicker.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
