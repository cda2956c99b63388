/*
 * Grid layout manager whose auto-measure mode can be switched and whose measured height can be
 * capped. When a non-zero maxHeight is set, the height spec passed on to setMeasuredDimension is
 * replaced with an AT_MOST limit, so the list wraps its content up to that height.
 */
package org.torbevo.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoHeightGridLayoutManager extends GridLayoutManager
{
    /**
     * Returned by isAutoMeasureEnabled, which RecyclerView reads when it measures.
     */
    private boolean  autoHeight;
    private int maxHeight;

    public AutoHeightGridLayoutManager(Context context, int spanCount, boolean autoHeight, int maxHeight) {
        super(context, spanCount);
        this.autoHeight = autoHeight;
        this.maxHeight = maxHeight;
    }
    public void setAutoHeight(boolean autoHeight) {
        this.autoHeight = autoHeight;
    }


    @Override
    public boolean isAutoMeasureEnabled() {
        return autoHeight;
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        // Zero means no cap. Any other value, for example 600, makes the height spec "at most 600
        // px" whatever the parent asked for, so taller content stops at 600 and shorter content
        // keeps its own height.
        if(maxHeight != 0){
            super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        }else{
            super.setMeasuredDimension(childrenBounds, wSpec, hSpec);
        }
    }
}
