/*
 * Binds a LoverModel item into the item_lover layout for the shared list adapter, which asks each
 * template through isForViewType whether it handles an item and then calls onBindViewHolder with
 * that row's view holder.
 */
package com.melrimex.en.app.lover;

import android.app.Activity;
import android.widget.ImageView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.LoverModel;

import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class LoverTemplate extends AyoItemTemplate {

    public LoverTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_lover;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // The template is chosen purely by runtime type, so every LoverModel in the list uses this
        // row layout.
        return item instanceof LoverModel;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        LoverModel lover = (LoverModel) item;
        ImageView ivAvatar = (ImageView) holder.id(R.id.iv_avatar);
        ImageView ivLover = (ImageView) holder.id(R.id.iv_lover);

        // The avatar path goes through AppUtils.getImageUrl, and Glides loads the result into
        // ivAvatar.
        Glides.setImageUri(getActivity(), ivAvatar, AppUtils.getImageUrl(lover.getAvatar()));
    }
}
