/*
 * Recycler item template that accepts every item and shows only the row position as the title,
 * ignoring the item's data; for example, the first row reads "0".
 */
package com.melrimex.en.app.common;

import android.app.Activity;
import android.widget.TextView;

import com.melrimex.en.R;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class CommonItemTemplate extends AyoItemTemplate {

    public CommonItemTemplate(Activity activity, OnItemClickCallback mClickCallback) {
        super(activity, mClickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_template;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Returning true for any item means this template matches everything, so it should only be
        // used where no other template needs to claim an item.
        return true;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        TextView tvTitle = (TextView) holder.findViewById(R.id.tv_title);
        tvTitle.setText(position+"");
    }
}
