/*
 * Mutable holder for the four gaps around one item, built by chaining the setters after empty().
 * All sides start at zero, and SimpleGridDivider2 copies them straight into the item's offsets.
 */
package org.torbevo.list;

public class DividerHolder {

    public int top, bottom, left, right;

    public static DividerHolder empty() {
        return new DividerHolder();
    }

    public DividerHolder top(int top) {
        this.top = top;
        return this;
    }

    public DividerHolder bottom(int bottom) {
        this.bottom = bottom;
        return this;
    }

    public DividerHolder left(int left) {
        this.left = left;
        return this;
    }

    public DividerHolder right(int right) {
        this.right = right;
        return this;
    }
}
