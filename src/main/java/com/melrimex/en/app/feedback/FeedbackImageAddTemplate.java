/*
 * Template for the placeholder item: a ThumbModel with an empty path gets this fixed layout, and
 * binding sets nothing.
 */
package com.melrimex.en.app.feedback;

import android.app.Activity;

import com.melrimex.en.R;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;

public class FeedbackImageAddTemplate extends AyoItemTemplate {

    public FeedbackImageAddTemplate(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isForViewType(Object item, int pos) {
        // Exact complement of the image templates' test, so each ThumbModel matches either this
        // template or an image one, never both.
        return item instanceof ThumbModel && Lang.isEmpty(((ThumbModel) item).path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feedback_image_add;
    }

    /**
     * The layout needs no per-item data.
     */
    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {

    }
}
