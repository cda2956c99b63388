/*
 * Recharge screen: shows the current wallet balance, asks for an amount in yuan, and confirms it
 * in a dialog. After confirmation it fetches the coin products and builds a "recharge" PayInfo for
 * the matching product. It then hands that PayInfo to PayActivity and leaves this screen. The
 * confirm dialog is kept in a field so createOrder can close it before leaving.
 */
package com.melrimex.en.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.PayApi;
import com.melrimex.en.api.WalletApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.List;
import java.util.UUID;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 充值界面
 */
public class RechargeUI extends MyBaseActivity {
    /**
     * The open confirm dialog. createOrder closes it and resets the field to null.
     */
    MyAlertDialog myAlertDialog;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RechargeUI.class);
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
        // Shows the progress dialog while the balance loads. The callback closes it whether the
        // request succeeds or fails.
        Prompt.showProgressDialog(this);
        WalletApi.getWalletInfo(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String string) {
                Prompt.dismissAllDialog(getActivity2());
                // The reply string is parsed with Lang.toInt, then shown through fen2yuan with a
                // currency sign.
                if (isSuccess) {
                    ((TextView)id(R.id.tv_money_zong)).setText("￥" + Lang.fen2yuan(Lang.toInt(string)));
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }




    private void initView() {
        AppUtils.setOnClick(findViewById(R.id.tv_money_tixian), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }

    private void buy() {
        String text = AppUtils.text((EditText) id(R.id.et_tixian_je));
        // Empty input does nothing, with no message.
        if (Lang.isEmpty(text)) {
            return;
        }

        double toDouble = Lang.toDouble(text);
        // Converts yuan to fen. For example, 12.3 gives 1230: rounding absorbs the small binary
        // error in 12.3 * 100, which a plain cast could truncate down to 1229.
        final int fen = (int) Math.round(toDouble * 100.0);

        myAlertDialog = MyAlertDialog.newDialog(this);
        myAlertDialog.title("提示").message("确定充值" + String.format("%.2f", toDouble) + "元?")
                .buttonLeft("取消")
                .buttonRight("确定")
                .callback(new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        Prompt.showProgressDialog(getActivity());
                        // The product list is fetched only after the user confirms, so a cancelled
                        // dialog makes no request.
                        PayApi.getCoinProductInfo(new BaseHttpCallback<List<CommonProductModel>>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<CommonProductModel> commonProductModels) {
                                Prompt.dismissAllDialog(getActivity2());
                                if (isSuccess) {
                                    for (CommonProductModel info : commonProductModels) {
                                        if ("充值1金币".equals(info.getName())) {
                                            // The count is fen divided by the product price in
                                            // integer division, so any remainder is dropped. For
                                            // example, 1230 with a price of 100 gives 12.
                                            createOrder(info.getId()+"", fen/info.getPrice());
                                        }else if("自定义金币".equals(info.getName())){

                                        }
                                    }
                                } else {
                                    Toaster.toastLong(failInfo.reason);
                                }

                            }
                        });
                        // Returning true from either button is how the callback reports the click
                        // as handled.
                        return true;
                    }

                    @Override
                    public boolean onLeft() {
                        return true;
                    }
                });
        myAlertDialog.show();
    }


    /**
     * Builds the PayInfo that PayActivity expects. The wallet option is turned off, so the payment
     * screen hides its wallet item. A fresh UUID becomes the localUniqueId that the resulting
     * PayFinishEvent will carry.
     */
    private void createOrder(String productId, int count) {
        PayInfo payInfo = new PayInfo();
        payInfo.setCount(count);
        payInfo.setType("recharge");
        payInfo.setProductId(productId);
        payInfo.setExtra("");
        // The price shown on the payment screen is derived from count through fen2yuan.
        payInfo.setPrice(""+ Lang.fen2yuan(count));
        payInfo.setLocalUniqueId(UUID.randomUUID().toString());
        payInfo.setUseMyWallet(false);
        // The payment screen starts before this one closes, so going back from payment does not
        // return to recharge.
        startActivity(PayActivity.getStartIntent(this, payInfo));

        if (myAlertDialog != null) {
            myAlertDialog.dismiss();
            myAlertDialog = null;
        }
        onBackPressed();
    }



    private void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_recharge;
    }

}
