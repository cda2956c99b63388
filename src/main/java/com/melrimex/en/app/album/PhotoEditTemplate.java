/*
 * Item template that draws an existing photo in the edit grid. It claims ThumbModel items with a
 * non-empty path and loads the image into a rounded view. A tap on the delete icon does not go
 * through the click callback; it is posted on EventBus with the item's position.
 */
package com.melrimex.en.app.album;

import android.app.Activity;
import android.view.View;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.app.core.UI;
import com.app.core.UICallback;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.image.ImageDeleteEvent;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.torbevo.view.imageview.MyRoundCornerImageView;
import org.greenrobot.eventbus.EventBus;

public class PhotoEditTemplate extends AyoItemTemplate {
    public PhotoEditTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity,callback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) item).path);
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        ThumbModel img = (ThumbModel) item;
        MyRoundCornerImageView iv = (MyRoundCornerImageView) holder.id(R.id.iv_icon);
        // Remote items hold a server path that AppUtils.getImageUrl turns into a loadable URL.
        // Local items load straight from their path.
        String url = img.remote ? AppUtils.getImageUrl(img.path) : img.path;
        Glides.setImageUri(getActivity(), iv, url);

        UI.onclick(holder.id(R.id.iv_delete), new UICallback() {
            @Override
            public void onClick(View v) {
                // Posts the position captured at bind time, so the event only carries the right
                // index while the holder stays bound to that position.
                EventBus.getDefault().post(new ImageDeleteEvent(position, true));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_photo_edit;
    }
}
