/*
 * Clips a RelativeLayout's children to a rectangle with four equal rounded corners whose radius
 * can be changed at runtime. The outline is rebuilt on every dispatchDraw from the current width,
 * height and radius. Each corner is a quadratic curve pulled toward the corner point.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ColoredRoundRelativeLayout  extends RelativeLayout {

    public ColoredRoundRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public ColoredRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColoredRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColoredRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Radius in canvas pixels, defaulting to 30. The field is package-private, so a direct write
     * skips the invalidate that setRadius performs.
     */
    int radius = 30;

    private void init(Context context){

    }

    public void setRadius(int r){
        this.radius = r;
        // Requests a redraw so the new clip path is used straight away rather than at the next
        // unrelated redraw.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        {
            int w = getWidth();
            int h = getHeight();
            int offsetX = 0;
            int offsetY = 0;
            int r = radius;

            Path p = new Path();
            p.moveTo(offsetX + r, offsetY);
            p.lineTo(w - r, offsetY);
            p.quadTo(w, offsetY, w, offsetY + r);
            p.lineTo(w, h - r);
            p.quadTo(w, h, w - r, h);
            p.lineTo(r, h);
            p.quadTo(offsetX, h, offsetX, h - r);
            p.lineTo(offsetX, r);
            p.quadTo(offsetX, offsetY, offsetX + r, offsetY);

            canvas.clipPath(p);
        }
        super.dispatchDraw(canvas);
    }
}
