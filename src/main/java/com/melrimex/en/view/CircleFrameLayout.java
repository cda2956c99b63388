/*
 * Clips a FrameLayout's children to a rounded outline whose corner radius is half the view's
 * width. Each corner is a quadratic curve pulled toward the corner point. A square view therefore
 * gets a near-circular clip, and a taller view gets straight vertical sides between rounded ends.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleFrameLayout extends FrameLayout {
    public CircleFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CircleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int offsetX = 0;
        int offsetY = 0;
        // The radius depends on width only. For w = 100, each curve runs from the middle of a
        // side, such as (50,0), toward the corner (100,0) and ends at (100,50).
        int r = w / 2;

        {
            Path path = new Path();

            path.moveTo(offsetX + r, offsetY);
            path.lineTo(w - r, offsetY);
            path.quadTo(w, offsetY, w, offsetY + r);

            path.lineTo(w, h - r);
            path.quadTo(w, h, w - r, h);

            path.lineTo(r, h);
            path.quadTo(offsetX, h, offsetX, h - r);

            path.lineTo(offsetX, r);
            path.quadTo(offsetX, offsetY, offsetX + r, offsetY);

            // Only what dispatchDraw draws, the children, is cut; the view's own background is
            // drawn earlier and stays unclipped.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
