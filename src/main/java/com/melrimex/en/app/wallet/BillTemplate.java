/*
 * Binds one BillModel row. It maps the product type to a label and decides between income and
 * expense from the list type passed to the constructor. It then formats the end time and amount
 * and maps the status code to a label.
 */
package com.melrimex.en.app.wallet;

import android.app.Activity;
import android.widget.TextView;

import com.melrimex.en.R;
import com.melrimex.en.model.BillModel;

import java.util.HashMap;
import java.util.Map;

import org.torbevo.core.Lang;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;

public class BillTemplate extends AyoItemTemplate {
    private int type = 1;

    public BillTemplate(Activity activity, int type, OnItemClickCallback callback) {
        super(activity, callback);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_bill;
    }

    @Override
    public boolean isForViewType(Object data, int position) {
        return data instanceof BillModel;
    }

    @Override
    public void onBindViewHolder(Object data, int position, AyoViewHolder holder) {
        BillModel model = (BillModel) data;

        TextView tv_title = holder.id(R.id.tv_title);
        TextView tv_time = holder.id(R.id.tv_time);
        TextView tv_amount = holder.id(R.id.tv_amount);
        TextView tv_info = holder.id(R.id.tv_info);

        // Both lookup maps are rebuilt on every bind. Product type 4, or any other unmapped value,
        // gets null here, and the isEmpty check turns that into the cash-spending fallback label.
        Map<Integer, String> map = new HashMap<>();
        map.put(0, "余额充值");
        map.put(1, "购买会员");
        map.put(2, "礼物");
        map.put(3, "提现");
        map.put(5, "购买表情包");
        map.put(6, "成为工会代理");
        map.put(7, "成为区域代理");

        boolean isIn;
        String name = map.get(model.getProductType());
        if(Lang.isEmpty(name)){
            name = "现金消费";
        }
        // For list type 1, only product type 0 (top-up) counts as income, and product type 2 is
        // relabelled as a gift given. List type 4 is always income, and types 2, 3 and any other
        // value are always expense.
        if(type == 1){
            isIn = false;
            if(model.getProductType() == 2){
                name = "赠送礼物";
            }else if(model.getProductType() == 3){
            }else if(model.getProductType() == 0){
                isIn = true;
            }
        }else if(type == 3){
            isIn = false;
        }else if(type == 4){
            isIn = true;
        }else{
            isIn = false;
        }

        String title = name;
        // timeEnd is divided by 1000 before being formatted as month, day, hour and minute.
        String time = Lang.toDate("MM月dd日 HH:mm", model.getTimeEnd() / 1000);
        String amount = (isIn?"+":"-")+ Lang.fen2yuan(model.getPrice() * model.getProductNum()) +"";

        Map<Integer, String> statusMap = new HashMap<>();
        statusMap.put(0, "未支付");
        statusMap.put(1, "支付成功");
        statusMap.put(2, "退款");
        // Status 0 is unpaid, 1 is paid and 2 is refunded; any other code leaves the info text
        // null.
        String info = statusMap.get(model.getStatus());

        tv_title.setText(title);
        tv_time.setText(time);
        tv_amount.setText(amount);
        tv_info.setText(info);
    }
}
