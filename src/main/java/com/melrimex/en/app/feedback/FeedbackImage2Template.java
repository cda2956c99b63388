/*
 * List item template that shows one ThumbModel with a non-empty path as an image with rounded
 * corners. It has no click handling of its own.
 */
package com.melrimex.en.app.feedback;

import android.app.Activity;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.torbevo.view.imageview.MyRoundCornerImageView;

public class FeedbackImage2Template extends AyoItemTemplate {

    public FeedbackImage2Template(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isForViewType(Object item, int pos) {
        // Same test as FeedbackImageTemplate, so both accept the same items. ThumbModels with
        // empty paths go to FeedbackImageAddTemplate instead.
        return item instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) item).path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback_image2;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        ThumbModel model = (ThumbModel) data;
        MyRoundCornerImageView imageView = (MyRoundCornerImageView) holder.id(R.id.iv_icon);

        // A 5dp corner radius, converted to pixels for the screen density.
        imageView.setCorner(Lang.dip2px(5.0f));
        // The stored path goes through AppUtils.getImageUrl before Glides loads it.
        Glides.setImageUri(getActivity(), imageView, AppUtils.getImageUrl(model.path));
    }
}
