/*
 * Lets the user buy live-streaming hours and shows how much time remains. On create it fetches the
 * time products and takes the first one's price as the per-hour unit. It fills a three-column grid
 * with fixed hour options and preselects the first. A selector keeps one option chosen and updates
 * the price label. Confirming builds a PayInfo tagged with a fresh local id and opens the payment
 * screen. A PayFinishEvent with that id refreshes the remaining time; the event-bus registration
 * made in onCreate2 is removed in onDestroy2.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.PayApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.en.app.wallet.PayFinishEvent;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.utils.RecyclerViewSelector;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyTimeUI extends MyBaseActivity {

    /**
     * Stays null until the price request succeeds; the selection and confirm handlers index into
     * it by position.
     */
    List<TimeItem> data;
    RecyclerViewWrapper wrapper;

    public static Intent getStartIntent(Context context, int remainHours)
    {
        Intent intent = new Intent(context, BuyTimeUI.class);
        intent.putExtra("duration", remainHours);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_buy_time;
    }

    /**
     * The first product from the server; its price is multiplied by the chosen hour count to get
     * the total.
     */
    CommonProductModel product;
    /**
     * The order most recently submitted; only a payment event carrying its local id is acted on.
     */
    PayInfo payInfo;
    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "直播时长");

        RecyclerView recyclerView = (RecyclerView) id(R.id.list_common);
        TextView tv_select = (TextView) id(R.id.tv_select);
        TextView btnOk = (TextView) id(R.id.btn_ok);

        RecyclerViewSelector recyclerViewSelector = RecyclerViewSelector.create(true, new RecyclerViewSelector.Callback() {
            @Override
            public void onSelected(int position, List<Integer> allSelected) {
                // Sets the item's flag and shows the total. For example, 5 hours at a price of 600
                // passes 3000 through Lang.fen2yuan, and the result is shown with the 元 suffix.
                data.get(position).selected = true;
                wrapper.notifyDataSetChanged(data);
                String price = Lang.fen2yuan(product.getPrice() * data.get(position).hour);
                tv_select.setText(data.get(position).hour+"小时"+"("+price+"元)");
            }

            @Override
            public void onReselected(int position, List<Integer> allSelected) {

            }

            @Override
            public void onDeselected(int position, List<Integer> allSelected) {
                // Clearing the flag keeps each cell's highlighted state in step with the selector.
                data.get(position).selected = false;
                wrapper.notifyDataSetChanged(data);
            }
        });


        // Three-column vertical grid with 20dp outer side margins and 10dp gaps between cells and
        // rows; taps are routed to the selector rather than setting flags directly.
        wrapper = RecyclerViewWrapper.from(this, recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(this, 3, true, 0))
                .addItemDecoration(new SimpleGridDivider(this)
                                        .dividerLeft(Lang.dip2px(20), 0)
                                        .dividerRight(Lang.dip2px(20), 0)
                                        .dividerHorizontalLine(Lang.dip2px(10), 0)
                                        .dividerVerticalLine(Lang.dip2px(10), 0)
                                        .headerCount(0)
                                        .footerCount(0)
                        )
                .adapter(new TimeItemTemplate(this, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View itemView, int position, Object item) {
                        recyclerViewSelector.onPositionClicked(position);
                    }
                }));


        AppUtils.setOnClick(btnOk, new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                // Reads the selector's single chosen position; count is the hour number and price
                // is the converted total.
                TimeItem timeItem = data.get(recyclerViewSelector.getSingleSelected());
                payInfo = new PayInfo();
                payInfo.setCount(timeItem.hour);
                payInfo.setType("time");
                payInfo.setProductId(product.getId()+"");
                payInfo.setExtra("");
                payInfo.setPrice(Lang.fen2yuan(timeItem.hour * product.getPrice())+"");
                // A new UUID is made on every tap, so events for an earlier order no longer match
                // once payInfo is replaced.
                payInfo.setLocalUniqueId(UUID.randomUUID().toString());
                payInfo.setUseMyWallet(true);
                startActivity(PayActivity.getStartIntent(getActivity2(), payInfo));
            }
        });

        // The progress dialog is dismissed in the callback on both success and failure.
        Prompt.showProgressDialog(this);
        PayApi.getTimeProductInfo(new BaseHttpCallback<List<CommonProductModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<CommonProductModel> remoteData) {
                Prompt.dismissAllDialog(BuyTimeUI.this.getActivity2());
                if(isSuccess){
                    product = remoteData.get(0);

                    data = new ArrayList<>();
                    // The hour options are fixed on the client: 1, 5, 10, 20, 50 and 100 hours.
                    data.add(new TimeItem(1));
                    data.add(new TimeItem(5));
                    data.add(new TimeItem(10));
                    data.add(new TimeItem(20));
                    data.add(new TimeItem(50));
                    data.add(new TimeItem(100));
                    wrapper.notifyDataSetChanged(data);

                    // Goes through the same path as a tap, so the 1-hour option is marked and the
                    // price label is filled.
                    recyclerViewSelector.onPositionClicked(0);
                }else{
                    Toaster.toastLong("查询价格信息失败："+failInfo.reason);
                    // Without a price the screen cannot be used, so it closes after the toast.
                    onBackPressed();
                }
            }
        });

        // The remaining-time request runs alongside the price request and does not wait for it.
        loadRemainTime();
        // Needed for onEvent to receive payment results; it is paired with the unregister call in
        // onDestroy2.
        AppUtils.eventRegister(this);
    }

    /**
     * Delivered on the main thread because the handler updates views and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayFinishEvent e)
    {
        // Refreshes the remaining time after this screen's own successful purchase, then
        // confirms it.
        if(e.isSuccess && payInfo != null && payInfo.getLocalUniqueId().equals(e.localUniqueId)){
            loadRemainTime();
            Prompt.alert(this, "购买成功", true, null);
        }
    }

    /**
     * The server returns milliseconds as a string, which are converted to hours with one decimal
     * place; for example, 5400000 ms becomes 1.5 and is shown as "1.5h".
     */
    private void loadRemainTime() {
        ProfileApi.getRemainTime(new BaseHttpCallback<String>(){
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String remainTimeInMs) {
                if(isSuccess){
                    long ms = Lang.toLong(remainTimeInMs);
                    float hour = ms / 3600000f;
                    ((TextView)id(R.id.tv_remain)).setText(String.format("剩余直播时长：%.1fh", hour));
                }else{
                    Toaster.toastLong("获取剩余时长出错："+ failInfo.reason);
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    /**
     * Option shown in one grid cell; selected is set by the selector callbacks and read when
     * binding.
     */
    private static class TimeItem{
        boolean selected = false;
        int hour;

        public TimeItem(int hour) {
            this.hour = hour;
        }
    }
    /**
     * The only row template; isForViewType accepts every item, so all cells use item_time1.
     */
    private static class TimeItemTemplate extends AyoItemTemplate {
        public TimeItemTemplate(Activity context, OnItemClickCallback onItemClickCallback) {
            super(context, onItemClickCallback);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_time1;
        }

        @Override
        public boolean isForViewType(Object data, int position) {
            return true;
        }

        @Override
        public void onBindViewHolder(Object dta, int position, AyoViewHolder holder) {
            TimeItem item = (TimeItem) dta;
            TextView tv_hour = (TextView) holder.id(R.id.tv_hour);
            tv_hour.setText(item.hour+"小时");
            // Marks the cell view as selected so the layout can style the chosen option.
            holder.itemView.setSelected(item.selected);
        }
    }
}
