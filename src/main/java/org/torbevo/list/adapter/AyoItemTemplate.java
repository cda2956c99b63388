package org.torbevo.list.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * One row type of a RecyclerViewWrapper list: says which items it takes, inflates its layout and
 * binds an item to it. T is the item type that isForViewType accepts.
 */
public abstract class AyoItemTemplate<T> {

    private final Activity activity;
    private OnItemClickCallback<T> onItemClickCallback;

    public AyoItemTemplate(Activity activity, OnItemClickCallback<T> onItemClickCallback) {
        this.activity = activity;
        this.onItemClickCallback = onItemClickCallback;
    }

    public Activity getActivity() {
        return activity;
    }

    public OnItemClickCallback<T> getOnItemClickCallback() {
        return onItemClickCallback;
    }

    public void setOnItemClickCallback(OnItemClickCallback<T> onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    protected abstract int getLayoutId();

    public abstract boolean isForViewType(Object item, int position);

    public abstract void onBindViewHolder(T item, int position, AyoViewHolder holder);

    public AyoViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AyoViewHolder(LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false));
    }
}
