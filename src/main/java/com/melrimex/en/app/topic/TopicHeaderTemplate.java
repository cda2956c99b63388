/*
 * List item template for the topic header row. The adapter picks it for any TopicHomeModel item
 * through isForViewType, then calls onBindViewHolder. That method casts the holder's root view to
 * TopicHeaderView and hands all rendering to its setData, so the item_topic_header layout must
 * have that view as its root.
 */
package com.melrimex.en.app.topic;

import android.app.Activity;

import com.melrimex.en.R;
import com.melrimex.en.model.TopicHomeModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class TopicHeaderTemplate extends AyoItemTemplate {

    public TopicHeaderTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof TopicHomeModel;
    }

    @Override
    public void onBindViewHolder(Object o, int position, AyoViewHolder holder) {
        TopicHomeModel data = (TopicHomeModel) o;
        TopicHeaderView header = (TopicHeaderView) holder.itemView;
        header.setData(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_topic_header;
    }
}
