/*
 * Draws a thin stroked outline with rounded corners around a FrameLayout and then lets the
 * children draw over it. The outline is split into four segments. Each segment is a straight edge
 * followed by the corner that ends it, and each can be switched off on its own. The corner radii
 * and on/off flags are plain fields that are read again on every dispatchDraw call.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.torbevo.core.Lang;

public class BorderFrameLayout extends FrameLayout{
    private Paint paint;

    /**
     * Corner radii in canvas pixels, matched to corners by the path coordinates in dispatchDraw:
     * radius1 is top-left, radius2 top-right, radius3 bottom-right and radius4 bottom-left.
     */
    private int radius1 = 30;
    private int radius2 = 30;
    private int radius3 = 30;
    private int radius4 = 30;

    /**
     * Each flag controls one segment: enable1 the top edge plus the top-right corner, enable2 the
     * right edge plus the bottom-right corner, enable3 the bottom edge plus the bottom-left
     * corner, and enable4 the left edge plus the top-left corner.
     */
    private boolean enable1 = true;
    private boolean enable2 = true;
    private boolean enable3 = true;
    private boolean enable4 = true;

    public BorderFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BorderFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        paint = new Paint();
        paint.setColor(Lang.rcolor("#dddddd"));
        paint.setStrokeWidth(Lang.dip2px(1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Neither setter calls invalidate, so new values appear only at the next redraw that something
     * else requests.
     */
    public void setRadius(int r1, int r2, int r3, int r4){
        this.radius1 = r1;
        this.radius2 = r2;
        this.radius3 = r3;
        this.radius4 = r4;
    }

    public void setBorderEnable(boolean border1, boolean border2, boolean border3, boolean border4){
        this.enable1 = border1;
        this.enable2 = border2;
        this.enable3 = border3;
        this.enable4 = border4;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int offsetX = 0;
        int offsetY = 0;
        int r1 = radius1;
        int r2 = radius2;
        int r3 = radius3;
        int r4 = radius4;

        {
            // With the default radius of 30 and a width of 200, the top line runs from (30,0) to
            // (170,0). The curve, pulled toward the corner point (200,0), then ends at (200,30).
            if(enable1) {
                Path path1 = new Path();
                path1.moveTo(offsetX + r1, offsetY);
                path1.lineTo(w - r2, offsetY);
                path1.quadTo(w, offsetY, w, offsetY + r2);
                canvas.drawPath(path1, paint);
            }
        }
        {
            if(enable2) {
                Path path2 = new Path();
                path2.moveTo(w, offsetY + r2);
                path2.lineTo(w, h - r3);
                path2.quadTo(w, h, w - r3, h);
                canvas.drawPath(path2, paint);
            }
        }
        {
            if(enable3) {
                Path path3 = new Path();
                path3.moveTo(w - r3, h);
                path3.lineTo(r4, h);
                path3.quadTo(0, h, 0, h - r4);
                canvas.drawPath(path3, paint);
            }
        }
        {
            if(enable4) {
                Path path4 = new Path();
                path4.moveTo(0, h - r4);
                path4.lineTo(0, r1);
                path4.quadTo(0, 0, r1, 0);
                canvas.drawPath(path4, paint);
            }
        }
        // Called after the border so children paint on top of it where they overlap.
        super.dispatchDraw(canvas);
    }
}
