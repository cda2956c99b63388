/*
 * Lists bill or gift records, chosen by the integer "type" extra that getStartIntent writes.
 * onCreate2 reads the type, sets the title, builds the list with two row templates and loads the
 * first page. Pull-to-refresh and load-more both call loadData again. loadData uses the wallet
 * bill API for types 1 and 2 and the gift API for every other type. It passes results or failures
 * back to listDataWrapper, which supplies the page number.
 */
package com.melrimex.en.app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.GiftApi;
import com.melrimex.en.api.WalletApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.BillModel;
import com.melrimex.en.model.Gift2Model;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class BillListUI extends MyBaseActivity {

    TitleBarWrapper titleBar;
    private int type;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    public static Intent getStartIntent(Context context, int type){
        Intent intent = new Intent(context, BillListUI.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());
        // type must be set here before initRecyclerView and loadData run, since the templates and
        // the choice of API both depend on it.
        type = Lang.rint(getIntent(), "type");

        // Maps type to a title: 2 is the cash bill, 1 the wallet bill, 3 gifts sent, 4 gifts
        // received, and any other value gets the generic bill details heading.
        String title = type == 2 ? "现金账单" : type == 1 ? "钱包账单" : type == 3 ? "送出的礼物" : type == 4 ? "收到的礼物" : "账单明细";
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), title);

        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {
        BillTemplate billTemplate = new BillTemplate(getActivity2(), type, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {

            }
        });

        // Only type 3 marks gift rows as sent; type 4 and any other type show them as received.
        BillGiftTemplate giftTemplate = new BillGiftTemplate(getActivity2(), type==3, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {

            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

        // Both templates are registered, and each row goes to the template whose isForViewType
        // matches: BillModel rows to billTemplate, Gift2Model rows to giftTemplate. The divider
        // skips one leading item and draws no line above the first.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, 0)
                        .drawFirstItemTop(false)
                        .headerCountToIgnore(1)
                )
                .adapter(billTemplate, giftTemplate);

        listDataWrapper = new XRecyclerViewDataWrapper(
                getActivity2(), listUIWrapper,
                new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
                    @Override
                    public void onRefreshTriggerd() {
                        loadData(false);
                    }

                    @Override
                    public void onLoadMoreTriggerd() {
                        loadData(true);
                    }
                })
                .setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true)
        ;
    }

    private void loadData(final boolean loadMore){
        // The wrapper is told a load is starting, and then the page from getNextPage for this mode
        // is requested. The same loadMore flag goes back with the result or with the failure
        // reason.
        listDataWrapper.onLoad(loadMore);

        if(type == 1 || type == 2){
            WalletApi.getBillList(type,  listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<BillModel>>() {
                @Override
                public void onFinish(AyoRequest httpRequest, boolean success, FailInfo info, List<BillModel> list) {
                    if(success){
                        listDataWrapper.onLoadOk(list, loadMore);
                    }else{
                        listDataWrapper.onLoadError(loadMore, info.reason);
                    }
                }
            });
        }else{
            // Every type other than 1 and 2 reaches this branch. sendOrReceive is true only for
            // type 3, so type 4 or an unknown type asks for received gifts.
            boolean sendOrReceive = type==3;
            GiftApi.getGiftMeSendOrReceive(sendOrReceive, listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<Gift2Model>>() {
                @Override
                public void onFinish(AyoRequest httpRequest, boolean success, FailInfo info, List<Gift2Model> list) {
                    if(success){
                        listDataWrapper.onLoadOk(list, loadMore);
                    }else{
                        listDataWrapper.onLoadError(loadMore, info.reason);
                    }
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bill_list;
    }
}
