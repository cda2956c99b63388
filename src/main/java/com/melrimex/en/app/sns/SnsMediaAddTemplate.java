/*
 * Draws the "add media" placeholder cell in a media grid. It claims ThumbModel items whose path is
 * empty, while SnsMediaTemplate claims those with a path, so each thumbnail matches exactly one of
 * the two. The owner pushes the square cell size in through CellSizeObserver.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.melrimex.en.R;
import com.melrimex.en.app.sns.support.CellSizeObserver;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;

public class SnsMediaAddTemplate extends AyoItemTemplate implements CellSizeObserver {

    /**
     * Stays 0 until setCellWidth is called, so any cell bound earlier is laid out 0 by 0.
     */
    private int cellWidth = 0;

    public SnsMediaAddTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
        super(context, onItemClickCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sns_item_media_add;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof ThumbModel && Lang.isEmpty(((ThumbModel) item).path);
    }

    @Override
    public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
        // Each bind replaces the root's layout params with a square of cellWidth on both sides.
        GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(cellWidth, cellWidth);
        holder.root().setLayoutParams(lp);
    }

    @Override
    public void setCellWidth(int cellWidth){
        this.cellWidth = cellWidth;
    }
    
}
