/*
 * Lets a grid item template receive the cell width computed for its grid.
 */
package com.melrimex.en.app.sns.support;

public interface CellSizeObserver {
    void setCellWidth(int cellWidth);
}
