/*
 * Builds a row of tab items, each a stack of two icons over a label. How checked an item looks
 * comes from a single fraction that sets both icons' alphas and blends the label color.
 * setCheckedIndex gives one item fraction 1 and the rest 0, and itemChangeChecked sets two
 * fractions during a drag. A tap goes through setCheckedIndex before the listener runs, so the
 * listener already sees the new index.
 */
package com.app.core.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab bar of equal-width items (icon over text). Each item has a normal and a checked icon; the
 * checked look can be cross-faded between two items while a pager is being dragged
 * (itemChangeChecked). A tap on an unchecked item checks it and tells the listener.
 */
public class CustomRadioGroup extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_CHECKED = 0xFFFF5D61;

    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    /**
     * -1 means none is checked. An out-of-range index is stored as given, and then every item
     * shows unchecked.
     */
    private int checkedIndex = -1;
    private OnItemChangedListener listener;

    public CustomRadioGroup(Context context) {
        this(context, null);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItem(int normalIcon, int checkedIcon, String text) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        FrameLayout icons = new FrameLayout(getContext());
        ImageView normal = new ImageView(getContext());
        normal.setImageResource(normalIcon);
        ImageView checked = new ImageView(getContext());
        checked.setImageResource(checkedIcon);
        icons.addView(normal);
        icons.addView(checked);
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        item.addView(icons, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Read before addView, so it equals the position the item is about to take; the click
        // handler relies on that position matching checkedIndex.
        final int index = getChildCount();
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already checked item does nothing, and the listener is not told.
                if (index == checkedIndex) return;
                setCheckedIndex(index);
                if (listener != null) listener.onItemChanged();
            }
        });
        // Zero width with weight 1 gives every item the same share of the row.
        addView(item, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Runs after addView because setFraction ignores indices not yet among the children; an
        // item whose index was checked beforehand shows checked at once.
        setFraction(index, index == checkedIndex ? 1 : 0);
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /** Checks item index without telling the listener. */
    public void setCheckedIndex(int index) {
        checkedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            setFraction(i, i == index ? 1 : 0);
        }
    }

    /** Shows item `to` checked by offset (0..1) and item `from` by 1 - offset. */
    public void itemChangeChecked(int from, int to, float offset) {
        // Leaves checkedIndex unchanged. Example: offset 0.25 gives the from item fraction 0.75
        // and the to item 0.25.
        setFraction(from, 1 - offset);
        setFraction(to, offset);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    private void setFraction(int index, float f) {
        if (index < 0 || index >= getChildCount()) return;
        ViewGroup item = (ViewGroup) getChildAt(index);
        ViewGroup icons = (ViewGroup) item.getChildAt(0);
        // Relies on the child order built by addItem: the icon frame at 0 holding the normal then
        // the checked image, and the label at 1. At f = 0.75 the normal icon has alpha 0.25, the
        // checked one 0.75, and the text is three quarters of the way from grey to the checked
        // color.
        icons.getChildAt(0).setAlpha(1 - f);
        icons.getChildAt(1).setAlpha(f);
        ((TextView) item.getChildAt(1)).setTextColor((Integer) evaluator.evaluate(f, COLOR_NORMAL, COLOR_CHECKED));
    }

    public interface OnItemChangedListener {
        void onItemChanged();
    }
}
