/*
 * Withdraw screen: it loads the withdrawable amount from the profit model and shows it. It then
 * asks for an amount in yuan and confirms it in a dialog. After confirmation it sends the amount
 * in fen to WalletApi.withdraw and reports the server's answer in a toast. The screen stays open
 * after a submit.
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
import com.melrimex.en.api.WalletApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.WalletModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 申请提现
 */
public class WithdrawUI extends MyBaseActivity {
    /**
     * The confirm dialog built in buy(). Unlike RechargeUI, nothing here closes it in code or
     * resets the field.
     */
    MyAlertDialog myAlertDialog;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, WithdrawUI.class);
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }


    private void initView() {
        AppUtils.setOnClick(findViewById(R.id.tv_money_tixian), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
    }


    /**
     * Shows the profit model's amount as the withdrawable total. If the request fails, the screen
     * shows the reason and closes.
     */
    private void loadData(){
        WalletApi.getProfit(new BaseHttpCallback<WalletModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, WalletModel models) {
                if(isSuccess){
                    ((TextView)id(R.id.tv_money_zong)).setText("￥" + Lang.fen2yuan(models.getAmount()));
                }else{
                    Toaster.toastLong(failInfo.reason);
                    onBackPressed();
                }
            }
        });
    }

    private void buy() {
        String text = AppUtils.text((EditText)id(R.id.et_tixian_je));
        // Empty input only prompts for an amount.
        if (Lang.isEmpty(text)) {
            Toaster.toastLong("请输入提现金额");
            return;
        }

        double toDouble = Lang.toDouble(text);
        // Converts yuan to fen with rounding. For example, 12.3 becomes 1230.
        final int fen = (int) Math.round(toDouble * 100.0);

        myAlertDialog = MyAlertDialog.newDialog(this);
        myAlertDialog.title("提示").message("确定提现" + String.format("%.2f", toDouble) + "元?")
                .buttonLeft("取消")
                .buttonRight("确定")
                .callback(new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        // The request is sent only after the right-hand button is pressed, and no
                        // progress dialog is shown while it runs.
                        WalletApi.withdraw(fen, new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String string) {
                                if(isSuccess){
                                    // Success only means the request was submitted for review.
                                    Toaster.toastLong("申请已提交，请等待审核~");
                                }else{
                                    Toaster.toastLong(failInfo.reason);
                                }
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onLeft() {
                        return true;
                    }
                });
        myAlertDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_withdraw;
    }

}
