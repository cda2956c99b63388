/*
 * Clips the image to a rounded rectangle that covers the whole view, with the same radius on both
 * axes. The path is rebuilt from the current width and height on every draw, so a resize needs no
 * extra call. A radius of zero or less skips the clip entirely.
 */
package org.torbevo.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture is clipped to rounded corners of setCorner pixels (0: square).
 */
public class MyRoundCornerImageView extends AppCompatImageView {

    private float corner;
    /**
     * Reused on every draw rather than allocated inside onDraw.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public MyRoundCornerImageView(Context context) {
        this(context, null);
    }

    public MyRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCorner(int corner) {
        // The int radius is stored as a float for the Path call, and invalidate makes the next
        // draw use it.
        this.corner = corner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (corner <= 0) {
            super.onDraw(canvas);
            return;
        }
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, corner, corner, Path.Direction.CW);
        // Saving first and restoring to that count removes the clip once the picture is drawn, so
        // later drawing on the same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
