/*
 * Binds one gift record row in the bill list and is used for any Gift2Model item. isSend is fixed
 * at construction and picks between sent and received wording. It also picks a minus or plus sign
 * for the amount.
 */
package com.melrimex.en.app.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.model.Gift2Model;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class BillGiftTemplate extends AyoItemTemplate {
    private boolean isSend = false;

    public BillGiftTemplate(Activity activity, boolean isSend, OnItemClickCallback callback) {
        super(activity, callback);
        this.isSend = isSend;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bill;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof Gift2Model;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        Gift2Model model = (Gift2Model) data;

        TextView tv_title = holder.id(R.id.tv_title);
        TextView tv_time = holder.id(R.id.tv_time);
        TextView tv_amount = holder.id(R.id.tv_amount);
        TextView tv_info = holder.id(R.id.tv_info);

        // The title puts the other party's nickname into either a "gift sent to" or a "gift
        // received from" phrase.
        String title = isSend ? "送给"+model.getNickName()+"的礼物" : "收到"+model.getNickName()+"的礼物";
        String time = "--";
        // The amount is price times productNum before fen2yuan; for example, price 500 with 2
        // items passes 1000. The time is always "--" and the info is always empty here.
        String amount = (isSend?"-":"+")+Lang.fen2yuan(model.getPrice() * model.getProductNum()) +"";
        String info = "";

        tv_title.setText(title);
        tv_time.setText(time);
        tv_amount.setText(amount);
        tv_info.setText(info);
    }
}
