/*
 * Full-area view that paints a translucent black overlay, optionally leaving a rectangular hole
 * set through setRect, with the hole's coordinates in this view's own space.
 */
package com.melrimex.en.app.manual;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HollowLayout extends View {
    Rect rect;

    public HollowLayout(@NonNull Context context) {
        super(context);
    }

    public HollowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HollowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRect(Rect rect){
        this.rect = rect;
        // Redraws so the new hole shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(rect!=null){
            // Clips to the view's bounds and then subtracts the hole with DIFFERENCE, so drawColor
            // paints everywhere except inside rect; with a null rect the whole view is filled.
            Rect test = new Rect(0, 0, getWidth(), getHeight());
            canvas.clipRect(test);
            canvas.clipRect(rect, Region.Op.DIFFERENCE);
        }
        canvas.drawColor(Color.parseColor("#aa000000"));
        super.onDraw(canvas);
    }
}
