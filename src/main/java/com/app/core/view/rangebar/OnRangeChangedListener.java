package com.app.core.view.rangebar;

public interface OnRangeChangedListener {
    /** min and max are the values of the left and right thumb. */
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
