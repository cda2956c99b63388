/*
 * Template for a chosen image with a delete control. Binding loads the image through Glides. A tap
 * on delete posts an ImageDeleteEvent on the default EventBus with the row's position, so the
 * removal itself happens in whatever subscribes to that event.
 */
package com.melrimex.en.app.feedback;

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

public class FeedbackImageTemplate extends AyoItemTemplate {

    public FeedbackImageTemplate(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isForViewType(Object item, int pos) {
        return item instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) item).path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback_image;
    }

    @Override
    public void onBindViewHolder(Object data, final int position, AyoViewHolder holder) {
        ThumbModel model = (ThumbModel) data;
        MyRoundCornerImageView imageView = (MyRoundCornerImageView) holder.id(R.id.iv_icon);
        // The URL comes from AppUtils.getImageUrl, as in FeedbackImage2Template.
        Glides.setImageUri(getActivity(), imageView, AppUtils.getImageUrl(model.path));

        UI.onclick(holder.id(R.id.iv_delete), new UICallback() {
            @Override
            public void onClick(View v) {
                // Sends the position captured when this row was bound, so subscribers must resolve
                // it against the same list the adapter shows.
                EventBus.getDefault().post(new ImageDeleteEvent(position, true));
            }
        });
    }
}
