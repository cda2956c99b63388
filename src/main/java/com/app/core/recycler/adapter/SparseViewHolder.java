/*
 * Holder for a row view. It caches child lookups by id and stores itself in the row's tag, so bind
 * on a reused view returns the same holder.
 */
package com.app.core.recycler.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private SparseArray<View> viewHolder = new SparseArray<>();

    private SparseViewHolder(View view) {
        super(view);
        this.view = view;
    }

    public View findViewById(int id) {
        View view = viewHolder.get(id);  // cached lookup, falls back to the root view
        // A missing id caches null, which counts as absent here, so the tree is searched again on
        // each call.
        if (null == view) {
            view = this.view.findViewById(id);
            viewHolder.put(id, view);
        }
        return view;
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the result is
     * assigned.
     */
    public <T> T id(int id) {
        return (T) findViewById(id);
    }


    public static SparseViewHolder bind(View view) {
        Object tag = view.getTag();
        if(tag != null && tag instanceof SparseViewHolder) return (SparseViewHolder) tag;
        SparseViewHolder vh = new SparseViewHolder(view);
        view.setTag(vh);
        return vh;
    }

    public View root() {
        return view;
    }
}
