/*
 * Each addHeart call adds a heart TextView in a random colour at the bottom centre and animates it
 * upward, sideways and to transparent. The view is removed when its animation ends, so finished
 * hearts don't pile up in the layout.
 */
package com.melrimex.en.app.live;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * Hearts that float up from the bottom, drift sideways and fade out.
 */
public class FlutteringLayout extends FrameLayout {
    private static final int[] COLORS = {0xffff4081, 0xffff5252, 0xffffc107, 0xff7c4dff, 0xff40c4ff};
    private final Random random = new Random();

    public FlutteringLayout(Context context) {
        super(context);
    }

    public FlutteringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextSize(28);
        heart.setTextColor(COLORS[random.nextInt(COLORS.length)]);
        heart.setShadowLayer(2, 0, 0, Color.WHITE);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Before layout the height is 0, so a fixed 600 px rise is used; otherwise hearts rise 80%
        // of the layout's height.
        float rise = getHeight() > 0 ? getHeight() * 0.8f : 600;
        // Drift is within ±100 px, life is 1.5 to 2.5 s and the start delay is up to 0.6 s, so
        // hearts added together spread out.
        heart.animate()
                .translationY(-rise)
                .translationX((random.nextFloat() - 0.5f) * 200)
                .alpha(0f)
                .setDuration(1500 + random.nextInt(1000))
                .setStartDelay(random.nextInt(600))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                })
                .start();
    }
}
