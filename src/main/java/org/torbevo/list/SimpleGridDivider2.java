/*
 * Item decoration that hands each item's offsets to a GridDividerProvider. For every offset query,
 * it builds a PositionHolder from the adapter's item count, the span count and the span-size
 * lookup, so the provider can ask about rows and columns. It then copies the returned
 * DividerHolder into the offset rect.
 */
package org.torbevo.list;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.torbevo.JsonUtils;

/**
 * itemView上、右、下、左的位置，都有可能有分隔线，分隔线相当于分隔和间距的集合。
 *
 * 按照其**位置**来提供分割线的逻辑，即，提供一个回调，传入position，返回按照top,bottom,left,right的分隔线或间距大小
  */
public class SimpleGridDivider2 extends RecyclerView.ItemDecoration {
    
    private Paint                                     dividerPaint;
    /**
     * Must return a non-null holder, because its fields are read directly.
     */
    GridDividerProvider dividerProvider;

    public SimpleGridDivider2(GridDividerProvider dividerProvider) {
        this.dividerProvider = dividerProvider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position    = parent.getChildAdapterPosition(view); //当前位置index
        int itemCount     = parent.getAdapter().getItemCount();
        int columnCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        // Built anew for each item, so row and column answers follow the current item count and
        // span sizes. It throws if any span size exceeds the span count.
        PositionHolder positionHolder = new PositionHolder(itemCount, columnCount, ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup());
        DividerHolder dd = dividerProvider.getDividerInfo(positionHolder, position);

        Log.i("分隔线计算", "position = "+position +"--" + JsonUtils.toJson(dd));

        // The values are applied as pixel offsets exactly as returned, so the provider must split
        // the spacing across columns itself.
        outRect.top = dd.top;
        outRect.bottom = dd.bottom;
        outRect.left = dd.left;
        outRect.right = dd.right;
    }



    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();

        for(int i=0; i<childCount; i++){
            View child = parent.getChildAt(i);
            int position    = parent.getChildAdapterPosition(child); //当前位置index

            int itemCount     = parent.getAdapter().getItemCount();
            int columnCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
            PositionHolder positionHolder = new PositionHolder(itemCount, columnCount, ((GridLayoutManager)parent.getLayoutManager()).getSpanSizeLookup());
            dividerProvider.getDividerInfo(positionHolder, position);
        }
    }

}
