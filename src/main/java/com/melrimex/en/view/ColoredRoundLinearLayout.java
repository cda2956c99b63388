/*
 * Clips a LinearLayout's children to a rectangle with four equal rounded corners. The radius is
 * fixed and is taken from Lang.dip2px(15) on each draw. Each corner is a quadratic curve with the
 * corner point as its control point. The class has no setters, and init does nothing.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.torbevo.core.Lang;

public class ColoredRoundLinearLayout  extends LinearLayout{
    public ColoredRoundLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ColoredRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColoredRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ColoredRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int offsetX = 0;
        int offsetY = 0;
        // The same value is used for all four corners. The path starts at (r,0) on the top edge
        // and closes back there after the top-left curve, so straight edges run between r and the
        // far side minus r.
        int r = Lang.dip2px(15);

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

            // Applied before super.dispatchDraw so that drawing is cut to the rounded rectangle.
            canvas.clipPath(path);
        }
        super.dispatchDraw(canvas);
    }
}
