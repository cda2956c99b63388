/*
 * Shows a pull-to-refresh list of visit records for one space. newInstance stores the space id in
 * the arguments, and onCreate2 copies it into dataHolder, builds the list UI and data wrappers,
 * then requests the first page. Each load goes through loadData, which asks LoverApi for a page
 * and hands the result or failure back to the data wrapper. LoverVisitTemplate binds each
 * LoverVisitModel row with its time, its title and a chat button.
 */
package com.melrimex.en.app.lover;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.model.LoverVisitModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class LoverVisitorFragment extends MyBaseFragment {
    DataHolder dataHolder = new DataHolder();


    /**
     * The id travels in the fragment arguments under the key "spaceId", the same key onCreate2
     * reads, so it is kept with the fragment's arguments.
     */
    public static LoverVisitorFragment newInstance(String spaceId) {
        Bundle args = new Bundle();
        args.putString("spaceId", spaceId);
        LoverVisitorFragment fragment = new LoverVisitorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_visit_list;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        // Must run before loadData, whose request sends dataHolder.spaceId.
        dataHolder.spaceId = Lang.rstring(getArguments(), "spaceId");
        // initRecyclerView must come first, because it creates listDataWrapper and loadData uses
        // that at once.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {
        AyoItemTemplate lovetemplate = new LoverVisitTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup l, View v, int pos, Object item) {
                LoverVisitModel lover = (LoverVisitModel) item;

            }
        });

        XRecyclerView listView = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper =
                RecyclerViewWrapper.from(getActivity2(), listView)
                        .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                        .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 25, 0)
                                .drawFirstItemTop(true)
                                .headerCountToIgnore(1))
                        .adapter(lovetemplate);

        // Pull-down refresh reloads through loadData(false), and the load-more trigger calls
        // loadData(true), although pull-to-load-more is switched off below.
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
                .setPullToLoadMoreEnbale(false);
    }

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    /**
     * listDataWrapper.onLoad is told which kind of load is starting before getNextPage picks the
     * page number, so paging state lives in the wrapper and not in this fragment.
     */
    private void loadData(final boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);

        int nextPage = listDataWrapper.getNextPage(isLoadMore);
        LoverApi.getVisitList(dataHolder.spaceId, nextPage, new BaseHttpCallback<List<LoverVisitModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<LoverVisitModel> datas) {
                // The same isLoadMore flag is passed back so the wrapper finishes the same kind of
                // load it started in onLoad; on failure only failInfo.reason reaches onLoadError.
                if (success) {
                    listDataWrapper.onLoadOk(datas, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    /**
     * Row template for LoverVisitModel items, registered as the list adapter in initRecyclerView.
     */
    public class LoverVisitTemplate extends AyoItemTemplate {

        public LoverVisitTemplate(Activity activity, OnItemClickCallback callback) {
            super(activity, callback);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_lover_visit;
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof LoverVisitModel;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            final LoverVisitModel model = (LoverVisitModel) item;
            TextView tvTime = (TextView) holder.id(R.id.tv_time);
            TextView tvTitle = (TextView) holder.id(R.id.tv_title);
            View send = holder.id(R.id.item_send);
            ImageView ivFlag = (ImageView) holder.id(R.id.iv_flag);

            ivFlag.setImageResource(R.drawable.ic_lover_flag);
            // The creation time is divided by 1000 before it is formatted as yyyy-MM-dd HH:mm; for
            // example, 1,500,000 reaches Lang.toDate as 1,500.
            AppUtils.text(
                    tvTime,
                    Lang.toDate("yyyy-MM-dd HH:mm", model.getCreationTime()/1000)
            );
            AppUtils.text(
                    tvTitle, model.getNickName() + "来看过你"
            );

            // The click uses the model captured at this bind, so a recycled row opens a chat with
            // the uid of the item it was last bound to.
            AppUtils.setOnClick(send, new MyOnClickCallback() {
                @Override
                protected void onClick2(View v) {
                    ImChatActivity.start(getActivity(), model.getUid());
                }
            });
        }
    }

    /**
     * Holds only the space id read from the fragment arguments.
     */
    private static final class DataHolder {
        String spaceId;
    }
}
