/*
 * Base ListView adapter over a List. getView inflates a row once, keeps a SparseViewHolder in its
 * tag and reuses both for recycled rows. Subclasses supply the layout and fill the holder in
 * onBind.
 */
package com.app.core.recycler.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleAbsAdapter<T> extends BaseAdapter{
    protected Activity mActivity;
    protected List<T> list;

    public SimpleAbsAdapter(Activity activity, List<T> list){
        this.mActivity = activity;
        this.list = list;
    }

    protected abstract int getLayoutId(int viewType);

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract void onBind(SparseViewHolder vh, T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SparseViewHolder vh;
        if(convertView == null){
            convertView = View.inflate(mActivity, getLayoutId(getItemViewType(position)), null);
            vh = SparseViewHolder.bind(convertView);
            convertView.setTag(vh);
        }else{
            vh = (SparseViewHolder) convertView.getTag();
        }

        onBind(vh, list.get(position), position);
        return convertView;
    }

    /**
     * Keeps the given list reference itself; null gives an empty list.
     */
    public void notifyDataSetChanged(List<T> data){
        this.list = data;
        notifyDataSetChanged();
    }
}
