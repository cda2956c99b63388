/*
 * List row template that hands each SnsDetailModel to the SnsView inside item_sns2. The follow
 * flag, set through the chainable enableFollow, is shared by every row this template binds and is
 * applied to the view before setData on each bind.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;

import com.melrimex.en.R;
import com.melrimex.en.model.SnsDetailModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Sns2Template extends AyoItemTemplate {

    private boolean enableFollow = true;

    public Sns2Template(Activity activity, OnItemClickCallback listener) {
        super(activity, listener);
    }

    public Sns2Template enableFollow(boolean enabled) {
        this.enableFollow = enabled;
        return this;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof SnsDetailModel;
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder vh) {
        SnsDetailModel sns = (SnsDetailModel) model;
        SnsView v = (SnsView) vh.id(R.id.snsView);
        // The flag is applied on every bind, so a recycled SnsView takes this template's setting
        // rather than a leftover one.
        v.enableFollow(enableFollow);
        v.setData(sns);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_sns2;
    }





}
