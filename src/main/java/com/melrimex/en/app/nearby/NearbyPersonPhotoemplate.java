/*
 * List item template that shows one AlbumItemModel as a photo cell. The image URL built from the
 * item is loaded through Glides with the item's isVague flag, and a play icon is shown only when
 * AppUtils treats the URL as a video.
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

public class NearbyPersonPhotoemplate extends AyoItemTemplate {
    public NearbyPersonPhotoemplate(Activity activity, OnItemClickCallback callback){
        super(activity, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_nearby_person_view_photo;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The adapter uses this template only for AlbumItemModel items, which is why the cast in
        // onBindViewHolder holds.
        return item instanceof AlbumItemModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        AlbumItemModel m = (AlbumItemModel) item;
        ImageView iv_icon = (ImageView) holder.findViewById(R.id.iv_icon);
        ImageView iv_play = (ImageView) holder.findViewById(R.id.iv_play);

        Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(m.getUrl()), m.isVague());
        AppUtils.show(iv_play, AppUtils.isVideo(m.getUrl()));
    }
}
