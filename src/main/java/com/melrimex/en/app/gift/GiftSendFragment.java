/*
 * Shows a paged three-column grid of gifts from GiftApi.getGiftMeSendOrReceive with the flag true,
 * and lets the user take one back. Setup and loading match GiftReceiveFragment: onCreate2 reads
 * "uid", styles the status bar, builds the grid and its loader, then fetches the first page, and
 * both pull gestures call back into loadData. Tapping an item opens GiftChangeConfirmDialog.
 * Confirming calls GiftApi.retrieveGift with that item's id; on success a toast is shown and the
 * list is refreshed from the server.
 */
package com.melrimex.en.app.gift;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.GiftApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.model.Gift2Model;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class GiftSendFragment extends MyBaseFragment {

    /**
     * Holds values read from the fragment arguments; uid is filled in onCreate2.
     */
    private final static class DataHolder{
        String uid;
    }

    DataHolder dataHolder = new DataHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    public GiftSendFragment() {
    }

    /**
     * The argument Bundle starts empty, so the "uid" read in onCreate2 finds nothing unless the
     * caller adds it.
     */
    public static GiftSendFragment newInstance() {
        Bundle args = new Bundle();
        GiftSendFragment fragment = new GiftSendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_gift_history_list;
    }

    @Override
    protected void onCreate2(View mRootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(mRootView, savedInstanceState);

        dataHolder.uid = Lang.rstring(getArguments(), "uid");

        AppUI.handleStatusBar(getActivity2());

        // loadData needs the listDataWrapper that initRecyclerView creates, so this order must
        // stay.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {

        Gift2Template template = new Gift2Template(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                // The adapter returns the bound item as Object. The cast holds because loadData
                // only ever gives the wrapper a List<Gift2Model>.
                Gift2Model gift = (Gift2Model) data;

                changeGift(gift);
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Same grid as the received list: three columns, 15dp outer and 10dp inner gaps, and one
        // header row and one footer row that the divider keeps out of the grid.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 3))
                .addItemDecoration(new SimpleGridDivider(getActivity())
                        .dividerLeft(Lang.dip2px(15), 0)
                        .dividerRight(Lang.dip2px(15), 0)
                        .dividerVerticalLine(Lang.dip2px(10), 0)
                        .dividerHorizontalLine(Lang.dip2px(10), 0)
                        .headerCount(1)
                        .footerCount(1)
                )
                .adapter(template);

        // Refresh and load-more both land in loadData, which differ only in the isLoadMore flag.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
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

    /**
     * Marks the load, asks the wrapper for the page that matches the mode, and hands the result or
     * the failure reason back with the same isLoadMore flag.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        int page = listDataWrapper.getNextPage(isLoadMore);
        GiftApi.getGiftMeSendOrReceive(true, page, new BaseHttpCallback<List<Gift2Model>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<Gift2Model> result) {
                if (success) {
                    listDataWrapper.onLoadOk(result, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

    /**
     * Takes two steps: the user confirms in the dialog, then the server call runs. The inner
     * callbacks capture the gift parameter, so the id sent is the tapped item's even if the list
     * reloads in between.
     */
    private void changeGift(Gift2Model gift){
        GiftChangeConfirmDialog.start(getActivity2(), gift, new GiftChangeConfirmDialog.OnConfirmCallback() {
            @Override
            public void onConfirm() {
                GiftApi.retrieveGift(gift.getId(), new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                        if(success){
                            Toaster.toastLong("撤回礼物成功");
                            // A refresh (isLoadMore false) after success makes the grid show the
                            // server's current list instead of the pages loaded before the
                            // take-back.
                            loadData(false);
                        }else{
                            // On failure, the server's reason is shown and the list is left as it
                            // was.
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
            }
        });
    }
}
