/*
 * Callback that decides an item's four gaps from its placement in the grid.
 */
package org.torbevo.list;

public interface GridDividerProvider {

    /**
     * 计算结果即表示分隔线的留空大小
     */
    DividerHolder getDividerInfo(PositionHolder holder, int position);

}
