/*
 * List item template that claims `EmojiModel` items and inflates the `item_emoji` layout for them.
 */
package com.melrimex.en.app.template;

import android.app.Activity;
import android.widget.ImageView;

import com.melrimex.en.R;
import com.melrimex.en.model.EmojiModel;

import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class CommonItemTemplate extends AyoItemTemplate {


    public CommonItemTemplate(Activity context, OnItemClickCallback callback) {
        super(context, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_emoji;
    }

    @Override
    public boolean isForViewType(Object model, int position) {
        return model instanceof EmojiModel;
    }

    @Override
    public void onBindViewHolder(Object model, int position, AyoViewHolder holder) {
        // The cast throws `ClassCastException` if a non-`EmojiModel` model is ever bound here.
        EmojiModel item = (EmojiModel) model;
        // Looks up the cover ImageView by `R.id.iv_cover` inside the item layout.
        ImageView iv = (ImageView) holder.id(R.id.iv_cover);
    }

}
