/*
 * RecyclerView counterpart of SimpleAbsAdapter. The final create and bind methods inflate
 * getLayoutId(viewType) into a SparseViewHolder and pass the item at each position to onBind.
 */
package com.app.core.recycler.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SparseViewHolder> {
    protected Activity mActivity;
    protected List<T> list;

    public SimpleRecyclerAdapter(Activity activity, List<T> list){
        this.mActivity = activity;
        this.list = list;
    }

    protected abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public final SparseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // Inflating against parent without attaching gives the row the parent's layout params;
        // RecyclerView attaches it later.
        View view = inflater.inflate(getLayoutId(viewType), parent, false);
        SparseViewHolder vh = SparseViewHolder.bind(view);
        return vh;
    }

    @Override
    public final void onBindViewHolder(@NonNull SparseViewHolder holder, int position) {
        onBind(holder, list.get(position), position);
    }

    protected abstract void onBind(SparseViewHolder holder, T item, int position);

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Swaps the list reference and redraws all rows; a null list shows none.
     */
    public void notifyDataSetChanged(List<T> data){
        this.list = data;
        notifyDataSetChanged();
    }
}
