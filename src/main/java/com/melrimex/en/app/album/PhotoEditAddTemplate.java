/*
 * Item template for the "add" cell: it claims ThumbModel items whose path Lang.isEmpty reports as
 * empty, inflates item_photo_edit_add and binds nothing, because that cell has no per-item data.
 */
package com.melrimex.en.app.album;

import android.app.Activity;

import com.melrimex.en.R;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;

public class PhotoEditAddTemplate extends AyoItemTemplate {
    public PhotoEditAddTemplate(Activity activity, OnItemClickCallback callback) {
        super(activity,callback);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Paired with PhotoEditTemplate, which claims the ThumbModels whose path is not empty.
        return item instanceof ThumbModel && Lang.isEmpty(((ThumbModel) item).path);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_photo_edit_add;
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
    }
}
