/*
 * Finds RadioButtons at any depth under this layout and gives each a listener. When a button
 * becomes checked, the listener unchecks every other RadioButton in the tree and then reports the
 * checked button's ID. Hooking runs after inflation and after each direct addView, and replaces
 * any listener a button already had.
 */
package com.melrimex.en.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one unchecks the others.
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * True while uncheckOthers runs, so the listeners fired by its setChecked calls return at
     * once.
     */
    private boolean updating;

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation every nested button exists, so the whole tree is hooked here.
        hook(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Rehooks the whole tree; setOnCheckedChangeListener replaces the old listener, so
        // repeated calls don't stack.
        hook(this);
    }

    private void hook(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton) {
                RadioButton rb = (RadioButton) v;
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                        // Unchecking reports isChecked false and is ignored, so only the newly
                        // checked button acts.
                        if (updating || !isChecked) return;
                        updating = true;
                        uncheckOthers(MultiLineRadioGroup.this, b);
                        updating = false;
                        // Reported after the others are cleared, so the listener sees one checked
                        // button in the tree.
                        if (listener != null) listener.onCheckedChanged(MultiLineRadioGroup.this, b.getId());
                    }
                });
            } else if (v instanceof ViewGroup) {
                hook((ViewGroup) v);
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton keep) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof RadioButton && v != keep) {
                ((RadioButton) v).setChecked(false);
            } else if (v instanceof ViewGroup) {
                uncheckOthers((ViewGroup) v, keep);
            }
        }
    }
}
