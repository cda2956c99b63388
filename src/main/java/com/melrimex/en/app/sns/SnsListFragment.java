/*
 * Shows a topic's posts as one scrolling list, with a topic header first and the posts after it.
 * The factory methods store the topic id, source and title as arguments, and onCreate2 reads them
 * into dataHolder before any loading. A refresh runs as a chain: loadTopicData fetches the topic
 * info, then loadSnsDataForTopic fetches the first page of posts, and both go into one list handed
 * to the wrapper. Load-more fetches only the next page of posts. While the view exists, SnsCenter
 * change events trigger a full refresh; the callback is registered in onCreate2 and unregistered
 * in onDestroy2.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.SnsApi;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.support.SnsCenter;
import com.melrimex.en.app.topic.TopicHeaderTemplate;
import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.model.TopicHomeModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.recycler.XRecyclerView;

public class SnsListFragment extends MyBaseFragment {

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    TitleBarWrapper titleBar;
    DataHolder dataHolder = new DataHolder();

    /**
     * The "topicId", "from" and "title" keys must match the ones read back in onCreate2; "from"
     * set to "topic" selects the only branch of loadData that loads anything.
     */
    public static SnsListFragment newInstanceForTopic(long topicId, String title){
        Bundle bundle = new Bundle();
        bundle.putLong("topicId", topicId);
        bundle.putString("from", "topic");
        bundle.putString("title", title);
        SnsListFragment fragment = new SnsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets only "from"; loadData has no work for "home", so the list stays empty, and the title
     * bar gets the fallback text passed alongside the absent title.
     */
    public static SnsListFragment newInstanceForHome(){
        Bundle bundle = new Bundle();
        bundle.putString("from", "home");
        SnsListFragment fragment = new SnsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        // Arguments are copied first because the title bar, the add button and loadData all read
        // dataHolder.
        dataHolder.topicId = Lang.rlong(getArguments(), "topicId");
        dataHolder.from = Lang.rstring(getArguments(), "from");
        dataHolder.title = Lang.rstring(getArguments(), "title");

        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), Lang.snull(dataHolder.title, "聊聊"));

        // place the add button near the bottom-right corner of the screen
        View tv_add = id(R.id.tv_add);
        // Margins are measured from the top-left corner, so the button is pushed right and down.
        // For example, on a 1080 px wide screen at density 3, 96 dp is 288 px and leftMargin
        // becomes 792.
        int width = Lang.screenWidth() - Lang.dip2px(96);
        int height = Lang.screenHeight() - Lang.statusBarHeight() - Lang.dip2px(93);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_add.getLayoutParams();
        lp.leftMargin = width;
        lp.topMargin = height;
        tv_add.setLayoutParams(lp);
        AppUtils.setOnClick(tv_add, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The topic id is passed as a string, built by concatenating with "".
                startActivity(SnsCreate2UI.getStartIntent(getActivity2(), "topic", ""+dataHolder.topicId));
            }
        });

        // Must run before loadData, because every load path calls methods on listDataWrapper.
        initRecyclerView();
        loadData(false);

        // Any post change reloads the whole list, header included, and discards any pages already
        // loaded.
        SnsCenter.getDefault().register(this, new SnsCenter.Callback() {
            @Override
            public void onChange() {
                loadData(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_sns_list;
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Unregistering stops SnsCenter from calling loadData on a fragment whose views are gone.
        SnsCenter.getDefault().unregister(this);
    }

    /**
     * dataHolder.from must be non-null, which both factories ensure. A new tmpList is made for
     * each call, so an earlier load's items never leak into a refresh.
     */
    private void loadData(boolean isLoadMore) {
        if(dataHolder.from.equals("topic")){
            if(isLoadMore){
                List<Object> tmpList = new ArrayList<>();
                loadSnsDataForTopic(tmpList, true);
            }else{
                List<Object> tmpList = new ArrayList<>();
                loadTopicData(tmpList);
            }
        }else if(dataHolder.from.equals("home")){
        }
    }

    private void initRecyclerView() {
        Activity activity = getActivity2();
        // The header template draws the topic info item and Sns2Template draws the posts.
        // headerCountToIgnore(1) keeps dividers off that first header item.
        TopicHeaderTemplate headerTemplate = new TopicHeaderTemplate(activity, null);
        Sns2Template sns2Template = new Sns2Template(activity, null);
        XRecyclerView cv = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper.from(activity, cv)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#f3f3f3")).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(headerTemplate, sns2Template)
                ;

        // Pull-to-refresh and load-more gestures both come back through loadData, so they take the
        // same paths as the initial load.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        });
        listDataWrapper.setPullToRefreshEnable(true).setPullToLoadMoreEnbale(true);

    }

    /**
     * On refresh, the posts are appended after whatever tmpList already holds (the topic header)
     * and the combined list replaces the data. On load-more, the page is handed over directly to
     * be added. getNextPage(loadMore) chooses the page number from the wrapper's paging state.
     */
    private void loadSnsDataForTopic(List<Object> tmpList, boolean loadMore) {
        listDataWrapper.onLoad(loadMore);
        SnsApi.getSnsListByTopic(dataHolder.topicId, listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<SnsDetailModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<SnsDetailModel> data) {
                if(success){
                    if(!loadMore){
                        // If data is null on a successful refresh, the list still shows the header
                        // on its own.
                        if(data != null) tmpList.addAll(data);
                        listDataWrapper.onLoadOk(tmpList, loadMore);
                    }else{
                        listDataWrapper.onLoadOk(data, loadMore);
                    }
                }else{
                    listDataWrapper.onLoadError(loadMore, info.reason);
                }
            }
        });
    }

    /**
     * The list is marked as refreshing before the topic request. If that request fails, a toast is
     * shown, the error goes to the wrapper, and no posts are requested.
     */
    private void loadTopicData(List<Object> tmpList) {
        listDataWrapper.onLoad(false);
        TopicApi.getTopicHomeInfo(dataHolder.topicId, new BaseHttpCallback<TopicHomeModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, TopicHomeModel data) {
                if(success){
                    if(data != null){
                        tmpList.add(data);
                    }
                    // Posts are requested only after the header is in tmpList, so the header
                    // always sits at index 0.
                    loadSnsDataForTopic(tmpList, false);
                }else{
                    Toaster.toastLong(info.reason);
                    listDataWrapper.onLoadError(false, info.reason);
                }
            }
        });
    }

    /**
     * Holds the arguments copied in onCreate2; loadData and the add-button handler read them
     * later.
     */
    private final static class DataHolder {
        private String from;
        private String title;
        private long topicId;
    }

}
