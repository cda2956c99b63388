/*
 * Binds album entries in a list adapter to the item_album_item1 layout. The image loads the photo
 * URL through Glide with the item's vague flag, and the play icon shows only when AppUtils
 * classifies the URL as a video.
 */
package com.melrimex.en.app.nearby;

import android.app.Activity;
import android.widget.ImageView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.AlbumItemModel;

import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Photo1Template extends AyoItemTemplate {

    public Photo1Template(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_album_item1;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Matches by type alone, so every AlbumItemModel in the list uses this template regardless
        // of position.
        return item instanceof AlbumItemModel;
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder holder) {
        AlbumItemModel photo = (AlbumItemModel) model;
        ImageView iv = (ImageView) holder.findViewById(R.id.iv_icon);
        ImageView iv_play = (ImageView) holder.findViewById(R.id.iv_play);
        Glides.setImageUri(getActivity(), iv, AppUtils.getImageUrl(photo.getUrl()), photo.isVague());
        AppUtils.show(iv_play, AppUtils.isVideo(photo.getUrl()));
    }
}
