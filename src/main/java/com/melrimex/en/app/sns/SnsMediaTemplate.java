/*
 * Draws one chosen media thumbnail as a square grid cell. It loads the image from the item's path
 * through AppUtils.getImageUrl. A tap on the delete icon is forwarded to the template's item-click
 * callback with the ThumbModel, so the owner decides how to remove it. The cell size comes from
 * the owner through CellSizeObserver.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.sns.support.CellSizeObserver;
import com.app.core.UI;
import com.app.core.UICallback;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.torbevo.view.imageview.MyRoundCornerImageView;

public class SnsMediaTemplate extends AyoItemTemplate implements CellSizeObserver {

    private int cellWidth = 0;

    public SnsMediaTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sns_item_media;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        // Items with an empty path belong to SnsMediaAddTemplate instead.
        return item instanceof ThumbModel && Lang.isNotEmpty(((ThumbModel) item).path);
    }

    @Override
    public void onBindViewHolder(Object item, final int position, AyoViewHolder holder) {
        final ThumbModel data = (ThumbModel) item;
        MyRoundCornerImageView iv_icon = (MyRoundCornerImageView) holder.id(R.id.iv_icon);
        Glides.setImageUri(getActivity(), iv_icon, AppUtils.getImageUrl(data.path));
        final View iv_delete = holder.id(R.id.iv_delete);
        // The callback receives the position captured at bind time and iv_delete as the clicked
        // view, which tells the owner it was the delete icon rather than the cell itself.
        UI.onclick(iv_delete, new UICallback() {
            @Override
            public void onClick(View v) {
                getOnItemClickCallback().onItemClick(null, iv_delete, position, data);
            }
        });
        // Square sizing matches the add cell, so the grid stays even.
        GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(cellWidth, cellWidth);
        holder.root().setLayoutParams(lp);
    }

    @Override
    public void setCellWidth(int cellWidth){
        this.cellWidth = cellWidth;
    }
    
}
