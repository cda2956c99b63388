/*
 * Wallet screen showing the total balance plus three profit figures, with entry points to the bill
 * list, recharge and withdraw screens. Data loads through two chained requests: the balance first,
 * then the profit model. The balance is copied into the profit model before that model replaces
 * the wallet field. Loading runs on create and again on every resume, so figures refresh after
 * returning from recharge or withdraw.
 */
package com.melrimex.en.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.WalletApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.WalletModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 钱包
 */
public class WalletUI extends MyBaseActivity {

    /**
     * Null until the first balance reply arrives. Later replies reuse it or replace it with the
     * profit model.
     */
    private WalletModel wallet;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, WalletUI.class);
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView() {
        AppUtils.setOnClick(findViewById(R.id.ll_search), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Maps the menu index to the BillListUI type argument: index 0 gives 2, index 1
                // gives 1, index 2 gives 3 and index 3 gives 4. Other indexes do nothing.
                Prompt.showBillMenuExtra(getActivity(), findViewById(R.id.ll_search), null, new Prompt.OnItemClickCallback() {
                    @Override
                    public void onClick(int index , Prompt.PopMenuItem item) {
                        if(index==0){
                            startActivity(BillListUI.getStartIntent(getActivity2() , 2));
                        }else if(index==1){
                            startActivity(BillListUI.getStartIntent(getActivity2() , 1));
                        }else if(index==2){
                            startActivity(BillListUI.getStartIntent(getActivity2() , 3));
                        }else if(index==3){
                            startActivity(BillListUI.getStartIntent(getActivity2() , 4));
                        }
                    }
                });
            }
        });

        AppUtils.setOnClick(findViewById(R.id.btn_back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AppUtils.setOnClick(findViewById(R.id.tv_money_chongzhi), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeUI.getStartIntent(getActivity2()));
            }
        });

        AppUtils.setOnClick(findViewById(R.id.tv_money_tixian), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(WithdrawUI.getStartIntent(getActivity2()));
            }
        });

        // The share row stays visible only when getIsAgent returns the exact string "true".
        if(!"true".equals(MyUser.user().getUserInfo().getIsAgent())){
            findViewById(R.id.item_share).setVisibility(View.GONE);
        }
    }


    /**
     * The progress dialog opened here is closed in the profit callback, or in the balance-failure
     * branch if the first request fails.
     */
    private void loadData() {
        Prompt.showProgressDialog(this);
        WalletApi.getWalletInfo(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String string) {
                if(isSuccess){
                    if(wallet == null){
                        wallet = new WalletModel();
                    }
                    // The balance is shown right away with setData, before the profit request
                    // finishes.
                    wallet.setMoney(Lang.toInt(string));
                    setData();

                    // Chained after the balance request, so wallet already holds the money value
                    // when the profit reply arrives.
                    WalletApi.getProfit(new BaseHttpCallback<WalletModel>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, WalletModel models) {
                            Prompt.dismissAllDialog(getActivity2());
                            if (isSuccess) {
                                if(models !=null){
                                    // Moves the balance onto the new model before it replaces
                                    // wallet, so tv_total keeps showing it. A null reply keeps the
                                    // old wallet as it is.
                                    models.setMoney(wallet.getMoney());
                                    wallet = models;
                                }
                                setData();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }else{
                    Prompt.dismissAllDialog(getActivity2());
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Runs in addition to the call in onCreate2, so the first start sends both request chains
     * twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Each value is treated as fen and shown through fen2yuan with a currency sign. This must be
     * called only after wallet has been set.
     */
    private void setData(){
        TextView tv_total = (TextView) findViewById(R.id.tv_total);
        TextView tv_profit = (TextView) findViewById(R.id.tv_profit);
        TextView tv_money_unuse = (TextView) findViewById(R.id.tv_money_unuse);
        TextView tv_share = (TextView) findViewById(R.id.tv_share);
        tv_total.setText("￥" + Lang.fen2yuan(wallet.getMoney()));
        tv_money_unuse.setText("￥"+Lang.fen2yuan(wallet.getRecorded()));
        tv_profit.setText("￥" + Lang.fen2yuan(wallet.getAmount()));
        tv_share.setText("￥"+Lang.fen2yuan(wallet.getShare()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_wallet;
    }

}
