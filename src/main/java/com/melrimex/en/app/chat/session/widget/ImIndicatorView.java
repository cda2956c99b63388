/*
 * Draws count dots in a horizontally centred row, the current one dark and the rest light, each
 * 3dp in radius with 8dp gaps. Each setter redraws the view.
 */
package com.melrimex.en.app.chat.session.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots; the current one is dark.
 */
public class ImIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;

    public ImIndicatorView(Context context) {
        super(context);
    }

    public ImIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrentIndicator(int current) {
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative count draws nothing; a current index outside the range leaves every
        // dot light.
        if (count <= 0) return;
        float d = getResources().getDisplayMetrics().density;
        float radius = 3 * d, gap = 8 * d;
        // With 3 dots at density 2, radius is 6 and gap 16, so total is 3*12 + 2*16 = 68; on a
        // 200px wide view the first centre is (200-68)/2 + 6 = 72.
        float total = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - total) / 2 + radius, y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
