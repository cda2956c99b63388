/*
 * Places every adapter item in rows inside the padding: each item goes right of the previous one,
 * and an item that would pass the right edge starts a new row below the tallest item of the
 * current row. onLayoutChildren detaches and rebuilds all views on each pass and records
 * contentHeight, which scrollVerticallyBy uses with scrollOffset to clamp scrolling. A positive
 * maxLines stops the layout at the first item that would open one row too many.
 */
package com.app.core.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and wraps to a new row when the next item does not fit, like tags.
 * Every item is laid out (tag lists are short); the rows scroll vertically when they overflow.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final boolean autoMeasure;
    /** Rows shown at most; 0 means no limit. */
    private final int maxLines;
    /**
     * Pixels the content is scrolled up, kept between 0 and contentHeight minus the view height;
     * every child is placed shifted up by it.
     */
    private int scrollOffset;
    /**
     * Height of all laid-out rows plus top and bottom padding; 0 with no items.
     */
    private int contentHeight;

    public FlowLayoutManager(boolean autoMeasure, int maxLines) {
        this.autoMeasure = autoMeasure;
        this.maxLines = maxLines;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        int lines = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left test keeps an item wider than the row alone on its row instead of
            // wrapping again. With right 300 and w 80, an item at x 250 wraps, but at x = left it
            // stays.
            if (x + w > right && x > left) {
                // With maxLines 2 and two rows filled, the item that would start row 3 is recycled
                // and no later item is added, so they also add nothing to contentHeight.
                if (maxLines > 0 && lines >= maxLines) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                x = left;
                y += rowHeight;
                rowHeight = 0;
                lines++;
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + w, y + h - scrollOffset);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = getItemCount() == 0 ? 0 : y + rowHeight + getPaddingBottom();
        int max = Math.max(0, contentHeight - getHeight());
        // When the content has shrunk, the old offset can exceed the new maximum; children are
        // moved down by the excess so the last row meets the bottom.
        if (scrollOffset > max) {
            offsetChildrenVertical(scrollOffset - max);
            scrollOffset = max;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        // Example: contentHeight 500 and height 300 give max 200; offset 150 with dy 100 clamps to
        // 200, so only 50 is consumed and returned, which tells RecyclerView the edge was hit.
        int target = Math.max(0, Math.min(max, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
