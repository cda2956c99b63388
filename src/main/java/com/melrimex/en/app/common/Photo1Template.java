/*
 * List item template for album entries. It claims only AlbumItemModel items and binds each one by
 * turning the model's URL into a full image URL with AppUtils.getImageUrl, then loading that into
 * the photo view through Glides.
 */
package com.melrimex.en.app.common;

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

    public Photo1Template(Activity activity, OnItemClickCallback mClickCallback) {
        super(activity, mClickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_photo1;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof AlbumItemModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        // The cast depends on isForViewType having admitted this item as an AlbumItemModel.
        AlbumItemModel fan = (AlbumItemModel) item;
        ImageView iv = (ImageView) holder.id(R.id.iv_photo);
        Glides.setImageUri(getActivity(), iv, AppUtils.getImageUrl(fan.getUrl()));
    }
}
