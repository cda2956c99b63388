package org.torbevo.list.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that caches the child views looked up by id.
 */
public class AyoViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /** Index of the bound item in the wrapper's data list (set by RecyclerViewWrapper). */
    public int dataPosition = -1;

    public AyoViewHolder(View itemView) {
        super(itemView);
    }

    public View root() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T id(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public <T extends View> T findViewById(int id) {
        return id(id);
    }
}
