/*
 * Keeps an endless rotation running only while the view is visible and attached. It rechecks on
 * attach and on every visibility change, and stops the rotation on detach. When no image is set,
 * it draws its own white open arc for the rotation to turn.
 */
package com.app.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Loading indicator: spins its image (or, without one, a drawn arc) for as long as it is visible
 * and attached to a window.
 */
public class ProgressImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateSpin();
    }

    private void updateSpin() {
        // A null window token means the view is not attached. Only this view's own visibility is
        // checked here, not its parents'.
        boolean spin = getVisibility() == VISIBLE && getWindowToken() != null;
        // The getAnimation check keeps a second rotation from being started, which would restart
        // the spin.
        if (spin && getAnimation() == null) {
            // Pivots at the view's centre, one turn per second, with a linear interpolator so the
            // speed stays even.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            startAnimation(rotate);
        } else if (!spin && getAnimation() != null) {
            clearAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        // The stroke is a tenth of the smaller side, at least 2 px: a 48 px view gets 4.8, and a
        // 10 px view gets 2. Insetting the oval by a full stroke keeps the half of the stroke
        // outside the path within the bounds.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc covers 270 degrees starting at the 3 o'clock position, leaving a quarter gap
        // that makes the rotation visible.
        canvas.drawArc(oval, 0, 270, false, paint);
    }
}
