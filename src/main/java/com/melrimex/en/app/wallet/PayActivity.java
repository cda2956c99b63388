/*
 * Payment screen that takes a PayInfo passed as JSON in its start intent, shows the price and,
 * when allowed, the wallet balance, and lets the user pick one of three payment items. On confirm,
 * pay() first creates a server order chosen by the PayInfo type, then pay(order, payType) settles
 * it according to the selected item. A progress dialog opened in pay() stays up across both stages
 * and is closed only by the failure branch or by the settling branch. Every outcome that reaches
 * the settling stage, except item index 2, posts a PayFinishEvent carrying the caller's
 * localUniqueId.
 */
package com.melrimex.en.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.PayApi;
import com.melrimex.en.api.WalletApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.support.AgentCenter;
import com.melrimex.en.app.support.VipCenter;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.pay.PayCallback;
import org.torbevo.pay.PayCenter;
import org.torbevo.pay.PayPreOrderModel;

public class PayActivity extends MyBaseActivity {

    SimpleButtonGroup buttonGroup;
    /**
     * Holds the parsed PayInfo. Every later step reads it, so it must be filled before initView
     * and the requests run.
     */
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * Serializes the PayInfo to JSON under "info". onCreate2 reads the same key back, so both
     * sides must keep it in step.
     */
    public static Intent getStartIntent(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("info", JsonUtils.toJson(payInfo));
        return intent;
    }


    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        // Restores the PayInfo written by getStartIntent. Every later line dereferences payInfo,
        // so starting this screen without that extra is not supported.
        dataHolder.payInfo = JsonUtils.parse(Lang.rstring(getIntent(), "info", ""), PayInfo.class);

        AppUI.handleStatusBar(this);
        // Fills the ViewHolder fields. It must run before anything touches viewHolder.tv_remain or
        // viewHolder.tv_total_price.
        ButterKnife.bind(viewHolder, this);
        initView();

        // The balance is fetched only when the wallet option is allowed. The reply string is read
        // as a number with toIntMaybeDouble and converted with fen2yuan before it is shown.
        if (dataHolder.payInfo.isUseMyWallet()) {
            Prompt.showProgressDialog(this);
            WalletApi.getWalletInfo(new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String string) {
                    Prompt.dismissAllDialog(getActivity());

                    if (isSuccess) {
                        viewHolder.tv_remain.setText(String.format("钱包支付(余额：%s元)", Lang.fen2yuan(Lang.toIntMaybeDouble(string))));
                    } else {
                        Toaster.toastLong("获取");
                    }
                }
            });
        }

        // When the wallet option is off, the item is only hidden. It stays at index 0 of the
        // button group, so the index mapping in pay() still holds.
        if (!dataHolder.payInfo.isUseMyWallet()) {
            id(R.id.item_wallet).setVisibility(View.GONE);
        }

        viewHolder.tv_total_price.setText("￥" + dataHolder.payInfo.getPrice());
    }

    private void initView() {
        List<View> items = new ArrayList<>();
        items.add(findViewById(R.id.item_wallet));
        items.add(findViewById(R.id.item_wx));
        items.add(findViewById(R.id.item_alipay));

        // The order of items fixes the indexes that pay() maps to pay types: 0 is item_wallet, 1
        // is item_wx and 2 is item_alipay. On each selection the callback clears the background of
        // every item.
        buttonGroup = new SimpleButtonGroup(getActivity(), items, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int index) {
                for (View view : items) {
                    view.setBackground(null);
                }
            }
        });

        // Preselects index 1 (item_wx), so a hidden wallet item is never the default choice.
        buttonGroup.setSelect(1);

        AppUtils.setOnClick(findViewById(R.id.tv_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * First stage: turns the selected index into a pay type and asks the server to create an order
     * for the PayInfo type.
     */
    private void pay() {
        // Maps the selected index to a pay type code: index 0 gives 3, index 1 gives 1 and index 2
        // gives 2. Any other selection leaves 0.
        int payType = 0;
        if (buttonGroup.getCurrentSelected() == 0) {
            payType = 3;
        } else if (buttonGroup.getCurrentSelected() == 1) {
            payType = 1;
        } else if (buttonGroup.getCurrentSelected() == 2) {
            payType = 2;
        }

        Prompt.showProgressDialog(getActivity2());

        // A final copy, so the anonymous callback can pass the pay type on to the second stage.
        final int payType2 = payType;
        // On success the dialog is left open and the pre-order goes to pay(order, payType). On
        // failure the dialog closes and the server's reason is shown.
        BaseHttpCallback callback = new BaseHttpCallback<PayPreOrderModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, PayPreOrderModel models) {
                if (isSuccess) {
                    pay(models, payType2);
                } else {
                    Prompt.dismissAllDialog(getActivity2());
                    Toaster.toastLong("订单创建失败：" + failInfo.reason);
                }

            }
        };

        // Picks the order request by type. Gift, recharge and time also send the count, and gift
        // sends getExtra().toString() as its first argument.
        if (dataHolder.payInfo.getType().equals("vip")) {
            //支付vip
            PayApi.createVipOrder(dataHolder.payInfo.getProductId(), payType, callback);
        } else if (dataHolder.payInfo.getType().equals("gift")) {
            //支付礼物
            PayApi.createGiftOrder(dataHolder.payInfo.getExtra().toString(), dataHolder.payInfo.getProductId(), dataHolder.payInfo.getCount(), payType, callback);
        } else if (dataHolder.payInfo.getType().equals("recharge")) {
            //支付钱包
            PayApi.createRechargeOrder(dataHolder.payInfo.getProductId(), dataHolder.payInfo.getCount(), payType, callback);
        } else if (dataHolder.payInfo.getType().equals("union")) {
            PayApi.createUnionCreateOrder(dataHolder.payInfo.getProductId(), payType, callback);
        } else if (dataHolder.payInfo.getType().equals("agent")) {
            PayApi.createAgentCreateOrder(dataHolder.payInfo.getProductId(), payType, callback);
        } else if (dataHolder.payInfo.getType().equals("time")) {
            PayApi.createTimeOrder(dataHolder.payInfo.getProductId(), dataHolder.payInfo.getCount(), payType, callback);
        }

    }

    /**
     * Second stage: settles a created order according to the pay type chosen in pay().
     */
    private void pay(PayPreOrderModel order, int payType) {
        if (payType == 1) {
            // Pay type 1 hands the server order to PayCenter.payWx. The result comes back through
            // exactly one of the PayCallback methods below.
            PayCenter.getDefault().payWx(getActivity(), order, new PayCallback() {
                @Override
                public void onOk() {
                    Prompt.dismissAllDialog(getActivity());

                    Toaster.toastLong("支付成功");

                    // A success event carries the order as well. Listeners tell payments apart by
                    // localUniqueId.
                    PayFinishEvent event = new PayFinishEvent(true, dataHolder.payInfo.getLocalUniqueId());
                    event.order = order;
                    AppUtils.postEvent(event);

                    // Refreshes the vip or agent state after a successful payment. The union and
                    // agent types call the same notifyChange with the two flags swapped.
                    if (dataHolder.payInfo.getType().equals("vip")) {
                        VipCenter.getDefault().notifyChange(true, false);
                    } else if (dataHolder.payInfo.getType().equals("union")) {
                        AgentCenter.getDefault().notifyChange(true, false);
                    } else if (dataHolder.payInfo.getType().equals("agent")) {
                        AgentCenter.getDefault().notifyChange(false, true);
                    }

                    // The screen closes only on success. Cancel and error leave it open so the
                    // user can choose again.
                    onBackPressed();
                }

                @Override
                public void onCancel() {
                    Prompt.dismissAllDialog(getActivity());

                    Toaster.toastLong("取消支付");
                    AppUtils.postEvent(new PayFinishEvent(false, dataHolder.payInfo.getLocalUniqueId()));
                }

                @Override
                public void onError(String reason) {
                    Prompt.dismissAllDialog(getActivity());

                    Toaster.toastLong("支付错误: " + reason);
                    AppUtils.postEvent(new PayFinishEvent(false, dataHolder.payInfo.getLocalUniqueId()));
                }
            });
        } else if (payType == 2) {
            // Pay type 2 stops here after closing the dialog. No event is posted, and the created
            // order goes unpaid.
            Prompt.dismissAllDialog(getActivity());
            Toaster.toastLong("暂不支持支付宝");
        } else if (payType == 3) {
            // Pay type 3, the wallet item, reports success right after the order is created, with
            // no payment step on the client.
            Prompt.dismissAllDialog(getActivity());

            Toaster.toastLong("支付成功");
            PayFinishEvent event = new PayFinishEvent(true, dataHolder.payInfo.getLocalUniqueId());
            event.order = order;
            AppUtils.postEvent(event);
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pay;
    }


    /**
     * Filled by PayActivity$ViewHolder_ViewBinding when ButterKnife.bind runs in onCreate2.
     */
    final static class ViewHolder {

        @BindView(R.id.tv_total_price)
        TextView tv_total_price;


        @BindView(R.id.tv_remain)
        TextView tv_remain;


    }

    private static final class DataHolder {
        PayInfo payInfo;
    }

}
