package org.torbevo.list.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row click: parent is the RecyclerView, position the index in the wrapper's data list.
 */
public interface OnItemClickCallback<T> {
    void onItemClick(ViewGroup parent, View view, int position, T data);
}
