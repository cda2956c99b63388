/*
 * Reserves height pixels above each qualifying row in getItemOffsets, and onDraw paints a color
 * bar into that reserved strip. Both use hasDivider, which rejects headers below
 * headerCountToIgnore, any view whose holder is not an AyoViewHolder, and, unless drawFirstItemTop
 * is set, the first row after the headers.
 */
package org.torbevo.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of heightDp and color above each row of a vertical list. The first
 * headerCountToIgnore adapter positions (e.g. the XRecyclerView refresh header) get none; the
 * first row after them gets one only with drawFirstItemTop(true). Color 0 leaves a blank gap.
 */
public class SimpleHorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();
    private boolean drawFirstItemTop = true;
    private int headerCountToIgnore = 0;

    public SimpleHorizontalDividerDecoration(Context context, float heightDp, int color) {
        float px = heightDp * context.getResources().getDisplayMetrics().density;
        // Any positive size gives at least one pixel. For example, 0.2dp at density 2 is 0.4px,
        // which rounds to 0 and is raised to 1. A size of 0 or less gives no gap.
        this.height = heightDp > 0 ? Math.max(1, Math.round(px)) : 0;
        paint.setColor(color);
    }

    public SimpleHorizontalDividerDecoration drawFirstItemTop(boolean drawFirstItemTop) {
        this.drawFirstItemTop = drawFirstItemTop;
        return this;
    }

    public SimpleHorizontalDividerDecoration headerCountToIgnore(int headerCountToIgnore) {
        this.headerCountToIgnore = headerCountToIgnore;
        return this;
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position and get no line.
        if (position == RecyclerView.NO_POSITION || position < headerCountToIgnore) {
            return false;
        }
        // load-more footers and other non-row views of a wrapping adapter get no line
        if (!(parent.getChildViewHolder(view) instanceof org.torbevo.list.adapter.AyoViewHolder)) {
            return false;
        }
        // position == headerCountToIgnore is the first real row, so it gets a line only when
        // drawFirstItemTop is true. Every later row always gets one.
        return position > headerCountToIgnore || drawFirstItemTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With no height there is nothing to fill, so drawing is skipped.
        if (paint.getColor() == 0 || height == 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line's bottom edge sits at the child's top, outside its margin and moved with
            // its translationY, so the line follows rows during animations. The bar fills the
            // strip that getItemOffsets reserved.
            int bottom = child.getTop() - lp.topMargin + Math.round(child.getTranslationY());
            c.drawRect(left, bottom - height, right, bottom, paint);
        }
    }
}
