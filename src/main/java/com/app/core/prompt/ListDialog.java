/*
 * onCreate builds the whole sheet from the fields set before it: an optional title row, one 50dp
 * row per item with 1px dividers, all inside a ScrollView, and an optional cancel row below an 8dp
 * gap. The window is then widened to the full screen and placed at the bottom. start is the short
 * form: no checked item, the callback attached and the sheet shown in one call.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing text items, with an optional title and an optional cancel button. Tapping
 * an item closes the sheet and then reports the item's text and position.
 */
public class ListDialog extends BaseDialog {

    public static ListDialog start(Activity activity, List<String> items, OnItemSelectedCallback callback) {
        // -1 matches no position, so no item is highlighted.
        ListDialog dialog = new ListDialog(activity, items, -1);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
        return dialog;
    }

    private final List<String> items;
    /** Item shown as checked (highlighted); -1 for none. */
    private final int checkedIndex;
    private CharSequence title;
    private boolean cancelButtonEnable = true;
    private OnItemSelectedCallback callback;

    public ListDialog(Context context, List<String> items, int checkedIndex) {
        super(context);
        // A null list becomes empty, leaving only the title and cancel rows.
        this.items = items == null ? new ArrayList<String>() : items;
        this.checkedIndex = checkedIndex;
    }

    /** An empty or null title hides the title row. */
    @Override
    public void setTitle(CharSequence title) {
        // Only stored, not passed to Dialog; it is drawn by onCreate, so it must be set before the
        // first show.
        this.title = title;
    }

    public void setCancelButtonEnable(boolean enable) {
        // Also read only in onCreate, so it takes effect only before the first show.
        this.cancelButtonEnable = enable;
    }

    public void setOnItemSelectedCallback(OnItemSelectedCallback callback) {
        // Read at tap time, so it can be set at any point before an item is tapped.
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the 8dp gap above the cancel row.
        root.setBackgroundColor(0xFFF2F2F2);

        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = row(title, 0xFF999999, 14);
            list.addView(tv);
            list.addView(divider());
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView tv = row(items.get(i), i == checkedIndex ? 0xFFFF5D61 : 0xFF333333, 16);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the callback runs.
                    dismiss();
                    if (callback != null) callback.onSelected(items.get(position), position);
                }
            });
            // Dividers go only between items; the first item follows the title's divider when a
            // title exists.
            if (i > 0) list.addView(divider());
            list.addView(tv);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        if (cancelButtonEnable) {
            TextView cancel = row("取消", 0xFF333333, 16);
            cancel.setBackgroundColor(Color.WHITE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            lp.topMargin = dp(8);
            root.addView(cancel, lp);
        }
        setContentView(root);
        // The full-width override below applies here, and BOTTOM gravity places the sheet on the
        // screen's bottom edge.
        resetWidth();
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /** Full screen width. */
    @Override
    public void resetWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Full screen width instead of the 7/9 of BaseDialog.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(attributes);
    }

    private TextView row(CharSequence text, int color, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight(dp(50));
        // Fixed 50dp height; the min height set above is the same value.
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        return tv;
    }

    private View divider() {
        View v = new View(getContext());
        v.setBackgroundColor(0xFFE5E5E5);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 50dp at density 3 gives 150.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnItemSelectedCallback {
        void onSelected(String text, int position);
    }
}
