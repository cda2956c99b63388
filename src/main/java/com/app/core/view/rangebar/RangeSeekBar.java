/*
 * Holds both thumb values in value space and turns them into pixels only when drawing or handling
 * touch, using a track inset by the thumb radius from the padding. Every incoming value, from a
 * setter or a drag, passes through snap, which clamps it to the range and rounds it to the step.
 * Setters report to the listener with isFromUser false. Drags report true, and only when a value
 * actually moved.
 */
package com.app.core.view.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Horizontal seek bar with two thumbs picking a range [left, right] inside [min, max], in steps
 * of `step` (0: continuous). While a thumb is dragged its value is shown above it.
 */
public class RangeSeekBar extends View {

    private static final int TRACK_COLOR = 0xFFD7D7D7;
    private static final int PROGRESS_COLOR = 0xFFFF5D61;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * The defaults give a range of 0 to 100 with no step.
     */
    private float min = 0, max = 100, step;
    /**
     * setProgress and move keep min <= left <= right <= max.
     */
    private float left = 0, right = 100;
    private DecimalFormat format = new DecimalFormat("0.##");
    private OnRangeChangedListener listener;
    /** 0: none, 1: left thumb, 2: right thumb. */
    private int dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The text size is 12sp, so it follows the user's font scale.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRange(float min, float max) {
        this.min = min;
        // A max below min is raised to min, so the span is never negative. The current values are
        // then re-snapped into the new range.
        this.max = Math.max(min, max);
        setProgress(left, right);
    }

    /** Value step the thumbs snap to; 0 or less for none. */
    public void setSteps(float step) {
        this.step = step;
        setProgress(left, right);
    }

    public void setProgress(float leftValue, float rightValue) {
        // Reversed arguments are swapped: setProgress(80, 20) gives left 20 and right 80. The
        // listener is told even when nothing changed.
        left = snap(Math.min(leftValue, rightValue));
        right = snap(Math.max(leftValue, rightValue));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    /** java.text.DecimalFormat pattern for the value shown above a dragged thumb. */
    public void setIndicatorTextDecimalFormat(String pattern) {
        format = new DecimalFormat(pattern);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float snap(float v) {
        v = Math.max(min, Math.min(max, v));
        if (step > 0) {
            // Rounds to the nearest step counted from min, then clamps again because rounding up
            // can pass max. Example with min 0, max 10, step 4: v = 10 gives round(2.5) = 3, so
            // 12, clamped to 10; v = 5 gives round(1.25) = 1, so 4.
            v = Math.min(max, min + Math.round((v - min) / step) * step);
        }
        return v;
    }

    private float radius() {
        // The thumb radius is 10dp. Both track ends are inset by it, so a thumb at either end
        // stays inside the padding.
        return 10 * density;
    }

    private float trackStart() {
        return getPaddingLeft() + radius();
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - radius();
    }

    private float xOf(float value) {
        float span = max - min;
        // An empty span puts every value at the track start.
        return trackStart() + (span == 0 ? 0 : (value - min) / span * (trackEnd() - trackStart()));
    }

    private float valueAt(float x) {
        float width = trackEnd() - trackStart();
        // The result is not clamped here; snap clamps it later. A track with no width maps every x
        // to min.
        return width <= 0 ? min : min + (x - trackStart()) / width * (max - min);
    }

    private float indicatorHeight() {
        return paint.getTextSize() + 6 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is padding, plus the value text area, plus the thumb diameter, plus 2dp. The
        // width is whatever the parent's spec allows.
        int h = (int) (getPaddingTop() + indicatorHeight() + 2 * radius() + 2 * density + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the vertical centre of the track and thumbs, just below the value text area.
        float cy = getPaddingTop() + indicatorHeight() + radius() + density;
        // The paint is shared with drawThumb, which leaves it in stroke or fill state, so style
        // and width are set again on every frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3 * density);
        paint.setColor(TRACK_COLOR);
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, paint);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        drawThumb(canvas, xOf(left), cy, left, dragging == 1);
        // The right thumb is drawn last, so it covers the left one where they meet.
        drawThumb(canvas, xOf(right), cy, right, dragging == 2);
    }

    private void drawThumb(Canvas canvas, float x, float cy, float value, boolean showValue) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, radius(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(TRACK_COLOR);
        canvas.drawCircle(x, cy, radius(), paint);
        if (showValue) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(PROGRESS_COLOR);
            // The text baseline sits 4dp above the top of the thumb, centred on x.
            canvas.drawText(format.format(value), x, cy - radius() - 4 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves a disabled bar's touches unconsumed.
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken. Example with both thumbs at one x: a touch left of
                // that point drags the left thumb, and a touch on or right of it drags the right
                // one.
                float dl = Math.abs(x - xOf(left));
                float dr = Math.abs(x - xOf(right));
                // Thumbs on one spot: the side of the touch decides.
                dragging = dl < dr || (dl == dr && x < xOf(left)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture mid-drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, dragging == 1);
                // The chosen thumb jumps to the touch point right away.
                move(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != 0) move(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    boolean isLeft = dragging == 1;
                    // Cleared before invalidate so that the redraw hides the value text.
                    dragging = 0;
                    invalidate();
                    if (listener != null) listener.onStopTrackingTouch(this, isLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float x) {
        float v = snap(valueAt(x));
        // A thumb stops at the other one and never passes it.
        if (dragging == 1) v = Math.min(v, right);
        else v = Math.max(v, left);
        float oldLeft = left, oldRight = right;
        if (dragging == 1) left = v;
        else right = v;
        invalidate();
        // Only a real change is reported, so a move that snaps back to the same value stays
        // silent.
        if (listener != null && (left != oldLeft || right != oldRight)) {
            listener.onRangeChanged(this, left, right, true);
        }
    }
}
