/*
 * Draws one rounded bar at the bottom edge. Its left and right are interpolated between two
 * adjacent tabs' bounds from the list the navigator provides, and its color is blended between two
 * entries of the color list. Geometry and paint change only in onPageScrolled; onDraw paints the
 * last computed rectangle, and selection and state events are ignored.
 */
package org.torbevo.view.indicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line at the bottom of the tabs that slides from tab to tab with the pager. MODE_MATCH_EDGE
 * makes it as wide as the tab, MODE_EXACTLY lineWidth pixels wide centred under it.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    /**
     * Left and right only test for MODE_EXACTLY, so any other value acts like match edge.
     */
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argb = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        // 3dp high and 10dp wide by default; the width is used only in MODE_EXACTLY.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Colors cycle by page index; e.g. with two colors, even pages use the first and odd pages
        // the second. An empty list leaves the paint's color unchanged.
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titlePositions) {
        // Kept by reference, so refills of the navigator's list are seen without another call.
        this.positions = titlePositions;
    }

    private float left(Rect r) {
        return mode == MODE_EXACTLY ? r.centerX() - lineWidth / 2 : r.left;
    }

    private float right(Rect r) {
        return mode == MODE_EXACTLY ? r.centerX() + lineWidth / 2 : r.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        int size = positions.size();
        // Both indices are clamped to 0..size-1, so on the last page the line pairs that tab with
        // itself and stays put.
        Rect cur = positions.get(Math.max(0, Math.min(position, size - 1)));
        Rect next = positions.get(Math.max(0, Math.min(position + 1, size - 1)));
        if (!colors.isEmpty()) {
            int c1 = colors.get(Math.abs(position) % colors.size());
            int c2 = colors.get(Math.abs(position + 1) % colors.size());
            // ArgbEvaluator blends each channel by positionOffset.
            paint.setColor((Integer) argb.evaluate(positionOffset, c1, c2));
        }
        // E.g. MODE_EXACTLY, width 20, centers 100 and 300, offset 0.25: left = 90 + 200 * 0.25 =
        // 140, right = 160.
        lineRect.left = left(cur) + (left(next) - left(cur)) * positionOffset;
        lineRect.right = right(cur) + (right(next) - right(cur)) * positionOffset;
        // The view fills the tab row's height, so the bar sits on the row's bottom edge.
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first scroll call the rectangle is all zeros, so nothing shows.
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
