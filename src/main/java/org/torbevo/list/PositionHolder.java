/*
 * Rebuilds a grid's row layout from item span sizes so divider code can ask where an item sits.
 * Each row is a list that holds an item's position once for each span it occupies. Rows are filled
 * left to right, and a new row starts when the next item does not fit. The layout is fixed at
 * construction, and every lookup scans these lists linearly.
 */
package org.torbevo.list;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;

public class PositionHolder {

    /**
     * For example, with 3 spans and span sizes 1, 2, 2, 1, the rows are [0,1,1] and [2,2,3].
     */
    private List<List<Integer>> rows = new ArrayList<>();
    private int maxSpanCount;

    public PositionHolder(int itemCount, int maxSpanCount, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.maxSpanCount = maxSpanCount;
        //遍历所有条挨着摆放，超出一行就换行摆放
        for (int i = 0; i < itemCount; i++) {
            List<Integer> row = Lang.lastElement(rows);
            // True only for the first item, when no row exists yet.
            if (row == null) {
                row = new ArrayList<>();
                rows.add(row);
            }
            int restCount = maxSpanCount - row.size();
            int itemSpanSize = spanSizeLookup.getSpanSize(i);
            // An item wider than the whole grid can never be placed, so construction throws.
            if (itemSpanSize > maxSpanCount) {
                throw new RuntimeException(String.format("只有%d个cell，却需要%d个，只能报错", maxSpanCount, itemSpanSize));
            }
            // The item moves whole onto a new row instead of being split. Any spans left on the
            // old row stay empty.
            if (itemSpanSize > restCount) {
                row = new ArrayList<>();
                rows.add(row);
            }
            for (int j = 0; j < itemSpanSize; j++) {
                row.add(i);
            }
        }
    }

    public int rowCount() {
        return rows.size();
    }

    public int columnCount() {
        return maxSpanCount;
    }

    /**
     * A position found in no row gives 0, the same answer as the first row.
     */
    public int rowIndex(int position) {
        for (int i = 0; i < rows.size(); i++) {
            List<Integer> row = rows.get(i);
            if (row.contains(position)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Counts distinct items, not spans. In row [2,2,3], item 3 is column 1 even though it starts
     * at span 2.
     */
    public int columnIndex(int position) {
        for (int i = 0; i < rows.size(); i++) {
            List<Integer> row = rows.get(i);
            if (row.contains(position)) {
                int lastPos = -1;
                int count = 0;

                for(int j=0; j<row.size(); j++){
                    int pos = row.get(j);
                    if(lastPos != pos){
                        lastPos = pos;
                        count++;
                    }
                    if(pos == position){
                        return count - 1;
                    }
                }

            }
        }
        return 0;
    }

    /**
     * Counts distinct positions, so row [0,1,1] holds 2 items.
     */
    public int itemCountOnThisRow(int rowIndex) {
        List<Integer> row = rows.get(rowIndex);
        int lastPos = -1;
        int count = 0;
        for(int j=0; j<row.size(); j++){
            int pos = row.get(j);
            if(lastPos != pos){
                lastPos = pos;
                count++;
            }
        }
        return count;
    }

    public boolean isFirstRow(int position) {
        if (rows.get(0).contains(position))
            return true;
        return false;
    }

    public boolean isLastRow(int position) {
        if (rows.get(rows.size() - 1).contains(position))
            return true;
        return false;
    }

    /**
     * Compares against the first slot of the item's row. In row [2,2,3], only item 2 is first.
     */
    public boolean isFirstColumn(int position) {
        List<Integer> row = rows.get(rowIndex(position));
        Log.e("分隔线计算", "是否第一列：position = "+position +"---" + JsonUtils.toJson(row));
        return (row.get(0)) == position;
    }

    /**
     * Compares against the last filled slot, so a row with spare spans still ends at its last
     * placed item.
     */
    public boolean isLastColumn(int position) {
        List<Integer> row = rows.get(rowIndex(position));
        Log.e("分隔线计算", "是否最后一列：position = "+position +"---" + JsonUtils.toJson(row));
        return (row.get(row.size() - 1)) == position;
    }


}
