/*
 * List item template for Room2Model rows using the item_room3 layout. isForViewType matches every
 * Room2Model at any position. onBindViewHolder loads the cover and avatar through Glides from URLs
 * made by AppUtils.getImageUrl, shows the nickname, and puts the distance and viewer count
 * together in the title field.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.Room2Model;

import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Room3Template extends AyoItemTemplate {


    public Room3Template(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof Room2Model;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        // The cast depends on isForViewType having accepted the item.
        Room2Model bean = (Room2Model) data;

        ImageView ivCover = (ImageView) holder.id(R.id.iv_cover);
        ImageView ivAvatar = (ImageView) holder.id(R.id.iv_avatar);
        TextView tv_name = (TextView) holder.id(R.id.tv_name);
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        TextView tv_info = (TextView) holder.id(R.id.tv_info);

        Glides.setImageUri(getActivity(), ivCover, AppUtils.getImageUrl(bean.getCover()));
        Glides.setImageUri(getActivity(), ivAvatar, AppUtils.getImageUrl(bean.getAvatar()));

        AppUtils.text(tv_name, bean.getNickName());
        // Joins distance and viewers with a bar, so a distance of 1.2km and 30 viewers gives 1.2km
        // | 30人在观看.
        AppUtils.text(tv_title, bean.getDistance() + " | " + bean.getViewers() + "人在观看");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_room3;
    }

}
