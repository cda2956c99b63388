/*
 * Binds a GiftModel into one list row of the item_gift1 layout. The adapter framework picks this
 * template through isForViewType, inflates the layout from getLayoutId and then calls
 * onBindViewHolder, which fills the cover image, name and price.
 */
package com.melrimex.en.app.gift;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.GiftModel;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Gift1Template extends AyoItemTemplate {
    public Gift1Template(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object item, int viewType) {
        // Matches on item type alone; viewType is ignored, so every GiftModel in the list uses
        // this row.
        return item instanceof GiftModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_gift1;
    }

    @Override
    public void onBindViewHolder(Object o, int i, AyoViewHolder holder) {
        GiftModel model = (GiftModel) o;

        ImageView iv_cover = (ImageView) holder.id(R.id.iv_cover);
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        TextView tv_price = (TextView) holder.id(R.id.tv_price);

        Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(model.getUrl()));
        AppUtils.text(tv_title, model.getName());
        // The price passes through Lang.fen2yuan and is shown after a ￥ sign.
        AppUtils.text(tv_price, "￥"+Lang.fen2yuan(model.getPrice()));
    }
}
