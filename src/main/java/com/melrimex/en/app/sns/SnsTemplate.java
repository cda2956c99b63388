/*
 * Renders each SnsDetailModel in a list as one row, handing all drawing to the SnsView inside
 * item_sns.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;

import com.melrimex.en.R;
import com.melrimex.en.model.SnsDetailModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class SnsTemplate extends AyoItemTemplate {

    public SnsTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_sns;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        // Claims every SnsDetailModel, whatever its position.
        return data instanceof SnsDetailModel;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        SnsDetailModel sns = (SnsDetailModel) data;

        // The view is looked up on each bind and given the post; SnsView decides what is shown.
        SnsView snsView = (SnsView) holder.id(R.id.snsView);
        snsView.setData(sns);
    }

}
