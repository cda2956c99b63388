/*
 * Shows one media URL per list row in item_album_item2. The URL is loaded as the row image, and a
 * play icon is shown over it only when AppUtils.isVideoUrl accepts the URL.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;

import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Photo2Template extends AyoItemTemplate {

    public Photo2Template(Activity activity, OnItemClickCallback listener) {
        super(activity, listener);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Any String matches, so in a mixed list this template claims every string item and treats
        // it as a URL.
        return item instanceof String;
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder vh) {
        String url = (String)model;
        ImageView iv_icon = vh.findViewById(R.id.iv_icon);
        ImageView iv_play = vh.findViewById(R.id.iv_play);
        Glides.setImageUri(getActivity(), iv_icon, url);
        // Both branches set the visibility because holders are recycled. Without the GONE branch,
        // a row first bound to a video would keep its play icon when reused for an image.
        if(AppUtils.isVideoUrl(url)){
            iv_play.setVisibility(View.VISIBLE);
        }else{
            iv_play.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_album_item2;
    }





}
