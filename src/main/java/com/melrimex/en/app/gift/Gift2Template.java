/*
 * Binds a Gift2Model into one list row. The adapter framework selects it by item type, inflates
 * the layout and then calls onBindViewHolder, which fills the cover, name and price from the
 * product fields.
 */
package com.melrimex.en.app.gift;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.Gift2Model;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class Gift2Template extends AyoItemTemplate {
    public Gift2Template(Activity activity, OnItemClickCallback onItemClickCallback) {
        super(activity, onItemClickCallback);
    }

    @Override
    public boolean isForViewType(Object item, int viewType) {
        // viewType is ignored; only the item's class decides.
        return item instanceof Gift2Model;
    }

    @Override
    protected int getLayoutId() {
        // This is the same layout as Gift1Template, so both templates look up the same view ids.
        return R.layout.item_gift1;
    }

    @Override
    public void onBindViewHolder(Object o, int i, AyoViewHolder holder) {
        Gift2Model model = (Gift2Model) o;

        ImageView iv_cover = (ImageView) holder.id(R.id.iv_cover);
        TextView tv_title = (TextView) holder.id(R.id.tv_title);
        TextView tv_price = (TextView) holder.id(R.id.tv_price);

        Glides.setImageUri(getActivity(), iv_cover, AppUtils.getImageUrl(model.getProductUrl()));
        AppUtils.text(tv_title, model.getProductName());
        // As in the other template, the price goes through Lang.fen2yuan and is prefixed with ￥.
        AppUtils.text(tv_price, "￥"+Lang.fen2yuan(model.getPrice()));
    }
}
