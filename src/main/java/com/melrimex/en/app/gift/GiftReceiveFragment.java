/*
 * Shows a paged three-column grid of gifts loaded with GiftApi.getGiftMeSendOrReceive, passing
 * false for the flag, where GiftSendFragment passes true. onCreate2 reads the "uid" argument,
 * styles the status bar, builds the grid and its loader in initRecyclerView, and then requests the
 * first page. Both pull gestures call back into loadData, so every network request goes through
 * that one method.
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

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class GiftReceiveFragment extends MyBaseFragment {

    /**
     * Holds values read from the fragment arguments; uid is filled in onCreate2.
     */
    private final static class DataHolder{
        String uid;
    }

    DataHolder dataHolder = new DataHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    public GiftReceiveFragment() {
    }

    /**
     * The argument Bundle starts empty, so the "uid" read in onCreate2 finds nothing unless the
     * caller adds that entry before the fragment is created.
     */
    public static GiftReceiveFragment newInstance() {
        Bundle args = new Bundle();
        GiftReceiveFragment fragment = new GiftReceiveFragment();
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

        // initRecyclerView must come first, because loadData dereferences listDataWrapper, which
        // is only created there.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {
        Gift2Template template = new Gift2Template(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                Gift2Model gift = (Gift2Model) data;
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Three columns with 15dp outer and 10dp inner gaps; headerCount(1) and footerCount(1)
        // tell the divider to treat one leading row and one trailing row as header and footer
        // rather than as grid cells.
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

        // Both pull gestures are enabled, and the wrapper reports each one back here, so loadData
        // can tell a refresh from a load-more.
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
     * onLoad marks a load in progress for this mode, and getNextPage picks the page number for the
     * same mode. The callback passes the same isLoadMore to onLoadOk or onLoadError, so the
     * wrapper can tell a refresh result from a load-more result.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        int page = listDataWrapper.getNextPage(isLoadMore);
        GiftApi.getGiftMeSendOrReceive(false, page, new BaseHttpCallback<List<Gift2Model>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<Gift2Model> result) {
                if (success) {
                    listDataWrapper.onLoadOk(result, isLoadMore);
                } else {
                    // On failure, only the reason text from FailInfo reaches the wrapper.
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

}
