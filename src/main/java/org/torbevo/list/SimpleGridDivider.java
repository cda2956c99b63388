/*
 * Item decoration that spaces the cells of a GridLayoutManager and skips a given number of header
 * and footer items. It treats every cell as one span wide, so row and column come from plain
 * division of the position counted after the headers. Outer edges get the four edge sizes, and
 * inner gaps get dividerMiddle between columns and dividerHeight between rows, all in pixels.
 */
package org.torbevo.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.torbevo.core.Lang;

public class SimpleGridDivider extends RecyclerView.ItemDecoration {
    /**
     * 默认4个数字表示四边的宽度
     */
    int  dividerTop    = Lang.dip2px(0);
    int  dividerBottom = Lang.dip2px(0);
    int  dividerLeft   = Lang.dip2px(0);
    int  dividerRight  = Lang.dip2px(0);

    /**
     * Gap between neighbouring columns, in pixels.
     */
    int  dividerMiddle = Lang.dip2px(15); //竖直方向的两条线
    /**
     * Gap between rows, placed above every row except the first.
     */
    int dividerHeight = Lang.dip2px(15); //水平方向的两条线

    /**
     * Positions before headerCount and the last footerCount positions get no offsets and are left
     * out of the row count.
     */
    private int     headerCount = 0;       //头部有几个
    private int     footerCount = 0;       //底部有几个
    private Paint   dividerPaint;

    public SimpleGridDivider(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.RED);
    }

    public SimpleGridDivider dividerLeft(int dividerLeft, int color) {
        this.dividerLeft = dividerLeft;
        return this;
    }

    public SimpleGridDivider dividerRight(int dividerRight, int color) {
        this.dividerRight = dividerRight;
        return this;
    }

    public SimpleGridDivider dividerVerticalLine(int dividerMiddle, int color) {
        this.dividerMiddle = dividerMiddle;
        return this;
    }

    public SimpleGridDivider dividerHorizontalLine(int dividerHeight, int color) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public SimpleGridDivider headerCount(int headerCount) {
        this.headerCount = headerCount;
        return this;
    }

    public SimpleGridDivider footerCount(int footerCount) {
        this.footerCount = footerCount;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view); //当前位置index
        // Only the cells between the headers and the footers are counted.
        int count    = parent.getAdapter().getItemCount() - this.headerCount - this.footerCount;

        int columnCount = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();
        // Ceiling division: 7 cells in 3 columns give 3 rows.
        int rowCount    = (count / columnCount) + ((count % columnCount) == 0 ? 0 : 1);
        // Shifted so that the first cell after the headers is row 0, column 0. With 1 header and 3
        // columns, position 5 is row 1, column 1.
        int rowIndex = (position - this.headerCount) / columnCount;
        int columnIndex = (position - this.headerCount) % columnCount;

        if (position < this.headerCount)        //header不设偏移量
            return;
        if (position >= parent.getAdapter().getItemCount() - this.footerCount)        //footer不设偏移量
            return;

        //最上面那一排不顶高度
        if (rowIndex == 0) {
            outRect.top = dividerTop;
        }else{
            outRect.top = dividerHeight;
        }
        // Only the last row gets a bottom offset. For the other rows, the gap comes from the top
        // offset of the row below.
        if (rowIndex == rowCount - 1) {
            outRect.bottom = dividerBottom;
        }

        // Every cell gives up the same total width, itemWidth, split between its left and right
        // offsets so all cells stay equally wide. For example, edges 0, middle 15 and 3 columns
        // give a gridWidth of 30 and an itemWidth of 10.
        int gridWidth = dividerLeft + dividerRight + dividerMiddle * (columnCount-1);
        int itemWidth = gridWidth/columnCount;
        //左边第一列
        if(columnIndex == 0){
            outRect.left = dividerLeft;
            outRect.right = itemWidth - dividerLeft; //让view 宽度减少一点
        }
        //最右边一列
        else if(columnIndex == columnCount-1){
            outRect.left = itemWidth - dividerRight;
            outRect.right = dividerRight;
        }
        //中间夹层
        else{
            // Column 1 gets left 0 + 1*(15-10) = 5 and right 5. Its neighbours then add 10+5 and
            // 5+10, so each gap is 15.
            outRect.left = dividerLeft + columnIndex * (dividerMiddle - itemWidth);
            outRect.right = itemWidth - outRect.left;

        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
    }

}
