/*
 * Screen listing all topics in a two-column grid with pull-to-refresh and pull-to-load-more, where
 * tapping a cell opens that topic's post list. onCreate2 sets up the status and title bars, builds
 * the list, then loads the first page. Later refresh or load-more triggers from the data wrapper
 * call loadData again. listDataWrapper holds the paging state: loadData asks it for the page
 * number and reports the result or the failure reason back to it.
 */
package com.melrimex.en.app.topic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.sns.SnsListUI;
import com.melrimex.en.model.TopicModel;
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

public class TopicListFragment extends MyBaseFragment {
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    public static TopicListFragment newInstance() {
        Bundle args = new Bundle();
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_topic_all_list;
    }

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "全部话题");

        // initRecyclerView must run before loadData, since loadData dereferences listDataWrapper,
        // which is created there.
        initRecyclerView();

        loadData(false);
    }


    private void initRecyclerView(){
        TopicTemplate topicTemplate = new TopicTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int position, Object data) {
                // TopicTemplate is the only template given to the adapter, and it accepts just
                // TopicModel items, which is what this cast relies on.
                TopicModel model = (TopicModel) data;
                startActivity(SnsListUI.getStartIntent(getActivity2(), model.getId(), model.getName()));
            }
        });

        XRecyclerView xRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The side margins of 15 dp plus 15 dp and the 6 dp gap between columns total 36 dp. This
        // is the amount TopicTemplate subtracts before halving the screen width for each cell's
        // size.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), xRecyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .addItemDecoration(new SimpleGridDivider(getActivity())
                        .dividerLeft(Lang.dip2px(15), 0)
                        .dividerRight(Lang.dip2px(15), 0)
                        .dividerVerticalLine(Lang.dip2px(6), 0)
                        .dividerHorizontalLine(Lang.dip2px(50), 0)
                        .headerCount(1)
                ).adapter(topicTemplate);

        // Both triggers route into loadData, with false for a refresh and true for loading the
        // next page.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);

    }

    private void loadData(boolean isLoadMore) {
        // The wrapper is told a load has started before the request is sent, and it supplies the
        // page number for that kind of load.
        listDataWrapper.onLoad(isLoadMore);
        TopicApi.getTopicList(listDataWrapper.getNextPage(isLoadMore), "", new BaseHttpCallback<List<TopicModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<TopicModel> data) {
                if(success){
                    // isLoadMore is passed through so the wrapper can tell whether the result came
                    // from a refresh or a continuation.
                    listDataWrapper.onLoadOk(data, isLoadMore);
                }else{
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

}
