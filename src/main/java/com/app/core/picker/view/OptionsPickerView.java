/*
 * The three columns share the selected array. items() picks each column's list using the indexes
 * of the columns before it, and refresh clamps those indexes and redraws. Each ColumnAdapter calls
 * items() on every request, so changing selected and calling refresh is all a redraw needs. The
 * constructor builds the whole view tree from the builder; setPicker then supplies the data. An
 * item click stores the index, may reset the later columns, refreshes from that column and scrolls
 * the later lists to their indexes.
 */
package com.app.core.picker.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.core.picker.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * Options picker shown at the bottom of the screen over a dimmed area: a title bar (cancel,
 * title, submit) and up to three linked columns, where the items of column 2 depend on the
 * choice in column 1 and those of column 3 on the choices in columns 1 and 2. Items show their
 * toString(). Submit reports the chosen indexes (-1 for an empty column) and closes the picker;
 * cancel and a tap on the dimmed area only close it.
 */
public class OptionsPickerView<T> extends Dialog {

    /**
     * Rows visible in each column; with 40dp rows the column area is 5 × 40 = 200dp high.
     */
    private static final int VISIBLE_ROWS = 5;

    private final OptionsPickerBuilder b;
    private final float density;
    private final ListView[] lists = new ListView[3];
    private final TextView[] labels = new TextView[3];
    /**
     * Chosen index per column, started from the builder and clamped by refresh; -1 marks a column
     * with no items.
     */
    private final int[] selected = new int[3];
    private List<T> options1 = Collections.emptyList();
    /**
     * Null hides column 2, and items(1) then returns null.
     */
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        // The translucent no-title theme lets the root fill the window, so its outSideColor
        // background forms the dimmed area.
        super(builder.context, android.R.style.Theme_Translucent_NoTitleBar);
        this.b = builder;
        this.density = builder.context.getResources().getDisplayMetrics().density;
        selected[0] = builder.option1;
        selected[1] = builder.option2;
        selected[2] = builder.option3;
        // Built here so that lists and labels already exist when setPicker reaches them.
        setContentView(createContent());
    }

    /** Column 2 and 3 lists may be null for fewer columns. */
    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1 == null ? Collections.<T>emptyList() : options1;
        this.options2 = options2;
        this.options3 = options3;
        // Visibility is set before refresh, because refresh reads it to decide which labels to
        // show.
        lists[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        lists[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        // Clamps the builder's start indexes to the data: option1 9 with 4 items becomes 3.
        refresh(0);
        for (int c = 0; c < 3; c++) {
            // Index 0 is already the top row, so only positive indexes scroll; -1 is skipped.
            if (selected[c] > 0) lists[c].setSelection(selected[c]);
        }
    }

    private List<T> items(int column) {
        if (column == 0) return options1;
        if (column == 1) {
            // An index outside the outer list gives null, which getCount and refresh treat as an
            // empty column.
            if (options2 == null || selected[0] < 0 || selected[0] >= options2.size()) return null;
            return options2.get(selected[0]);
        }
        if (options3 == null || selected[0] < 0 || selected[0] >= options3.size()) return null;
        // One entry per column-1 choice, each holding one list per column-2 choice.
        List<List<T>> byCity = options3.get(selected[0]);
        if (byCity == null || selected[1] < 0 || selected[1] >= byCity.size()) return null;
        return byCity.get(selected[1]);
    }

    /** Re-reads the items of column `from` and the columns after it, keeping indexes in range. */
    private void refresh(int from) {
        // Runs in column order, so column 2's lookup already uses column 1's clamped index.
        for (int c = from; c < 3; c++) {
            List<T> items = items(c);
            int size = items == null ? 0 : items.size();
            if (size == 0) {
                selected[c] = -1;
            } else if (selected[c] < 0 || selected[c] >= size) {
                // A negative index becomes 0 and a too-large one becomes the last: 7 with 3 items
                // gives 2.
                selected[c] = selected[c] < 0 ? 0 : size - 1;
            }
            ((BaseAdapter) lists[c].getAdapter()).notifyDataSetChanged();
            // The label shows only for a visible column in centerLabel mode with a non-null label.
            labels[c].setVisibility(lists[c].getVisibility() == View.VISIBLE && b.centerLabel
                    && labelOf(c) != null ? View.VISIBLE : View.GONE);
        }
    }

    private String labelOf(int column) {
        return column == 0 ? b.label1 : column == 1 ? b.label2 : b.label3;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel: 44dp at density 2.75 is 121.0, plus 0.5, truncated to 121.
        return (int) (v * density + 0.5f);
    }

    private View createContent() {
        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(b.outSideColor);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(b.bgColor);
        // A clickable panel consumes its own taps, so they don't reach root's dismiss listener.
        panel.setClickable(true);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", b.cancelColor);
        TextView title = barText(b.titleText, b.titleColor);
        title.setGravity(Gravity.CENTER);
        final TextView submit = barText("确定", b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) {
                    // Hidden columns report -1 even when selected holds an index, and the submit
                    // view is passed along.
                    b.listener.onOptionsSelect(selected[0], lists[1].getVisibility() == View.VISIBLE ? selected[1] : -1,
                            lists[2].getVisibility() == View.VISIBLE ? selected[2] : -1, submit);
                }
                dismiss();
            }
        });

        LinearLayout columns = new LinearLayout(getContext());
        for (int c = 0; c < 3; c++) {
            final int column = c;
            ListView list = new ListView(getContext());
            list.setDivider(new ColorDrawable(b.dividerColor));
            list.setDividerHeight(1);
            list.setVerticalScrollBarEnabled(false);
            list.setAdapter(new ColumnAdapter(column));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selected[column] = position;
                    // With restoreItem, the later columns go back to their first item; otherwise
                    // they keep their index and refresh clamps it to the new list.
                    for (int next = column + 1; next < 3 && b.restoreItem; next++) {
                        selected[next] = 0;
                    }
                    // Starts at the clicked column so its own highlight moves, along with the
                    // contents of the later lists.
                    refresh(column);
                    for (int next = column + 1; next < 3; next++) {
                        // Math.max keeps the -1 of an empty column out of setSelection.
                        lists[next].setSelection(Math.max(0, selected[next]));
                    }
                }
            });
            lists[c] = list;
            // Weight 1 gives every visible column an equal share of the width left after the
            // labels, each of which sits right after its column.
            columns.addView(list, new LinearLayout.LayoutParams(0, dp(40) * VISIBLE_ROWS, 1));
            TextView label = new TextView(getContext());
            label.setText(labelOf(c));
            label.setTextColor(b.textColorCenter);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, 0, dp(8), 0);
            labels[c] = label;
            columns.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp(40) * VISIBLE_ROWS));
        }
        panel.addView(columns);
        return root;
    }

    private TextView barText(String text, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(dp(16), 0, dp(16), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return tv;
    }

    private class ColumnAdapter extends BaseAdapter {
        private final int column;

        ColumnAdapter(int column) {
            this.column = column;
        }

        @Override
        public int getCount() {
            List<T> items = items(column);
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Reached only for positions below getCount, where items(column) is non-null.
            return items(column).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            // Styling is done only for a freshly created view; a reused one keeps it.
            if (convertView == null) {
                tv.setGravity(Gravity.CENTER);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize);
                tv.setMinHeight(dp(40));
            }
            String text = String.valueOf(getItem(position));
            String label = labelOf(column);
            // With centerLabel false the label is appended to each item: text "5" with label "kg"
            // shows "5kg".
            tv.setText(!b.centerLabel && label != null ? text + label : text);
            // The colour is worked out on each bind, because refresh repaints the selection
            // through notifyDataSetChanged.
            tv.setTextColor(position == selected[column] ? b.textColorCenter : b.textColorOut);
            return tv;
        }
    }
}
