/*
 * Shows the main post feed, filtered by a row of topic buttons. A refresh fetches the user's
 * followed topics into the indicator and then loads the first page of posts for the selected
 * entry. Choosing another entry clears the list and reloads it. Follow events update matching
 * posts in place, while post-change events and visibility changes reload everything. Load-more
 * pulling is switched off, so each topic shows one page of posts.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.SnsApi;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.support.FollowCenter;
import com.melrimex.en.app.support.SnsCenter;
import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.model.TopicModel;
import com.melrimex.en.view.FreeImageView;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.recycler.XRecyclerView;

public class SnsMainFragment extends MyBaseFragment {

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;
    /**
     * setUserVisibleHint can run before onCreate2, when listDataWrapper and indicator are still
     * null, so reloads wait for this flag.
     */
    private boolean isViewCreated = false;

    TitleBarWrapper titleBar;
    SmartButtonGroup indicator;
    FreeImageView tv_add;
    /**
     * Set by the indicator callback and read by the add button. The button is only shown once a
     * topic with a positive id is selected.
     */
    private TopicModel currentTopic = null;

    public static SnsMainFragment newInstance(){
        Bundle bundle = new Bundle();
        SnsMainFragment fragment = new SnsMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "聊聊").setLeftBackShow(false);

        // initRecyclerView comes first because the selection callback set in initView uses
        // listDataWrapper. The flag is set before loadData so that later visibility changes can
        // reload.
        initRecyclerView();
        initView();
        isViewCreated = true;
        loadData(false);

        handleEvent();
    }

    private void handleEvent(){
        FollowCenter.getDefault().register(this, new FollowCenter.Callback() {
            @Override
            public void onChange(String tag, boolean isFollow, String data, String uid) {
                // Each item is cast to SnsDetailModel, which holds because the only template is
                // SnsTemplate. Every post by that uid gets the flag as the string "true" or
                // "false", and the list is then redrawn without a network call.
                for(int i=0;i< Lang.count(listDataWrapper.getData());i++){
                    SnsDetailModel model = (SnsDetailModel) listDataWrapper.getData().get(i);
                    if(model.getUid().equals(uid)){
                        model.setIsFollow(isFollow?"true":"false");
                    }
                }
                listDataWrapper.justRefreshAllData();
            }
        });

        // A post change reloads the topics and then the posts for the selection.
        SnsCenter.getDefault().register(this, new SnsCenter.Callback() {
            @Override
            public void onChange() {
                loadData(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_sns_main;
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Both registrations made in handleEvent are undone, so neither event center calls back
        // into a destroyed fragment.
        FollowCenter.getDefault().unregister(this);
        SnsCenter.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        Activity activity = getActivity2();
        SnsTemplate snsTemplate = new SnsTemplate(activity, null);
        XRecyclerView cv = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper.from(activity, cv)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#eeeeee")).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(snsTemplate)
                ;

        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadSnsData(false, false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadSnsData(true, false);
            }
        });
        // Only pull-to-refresh is switched on here.
        listDataWrapper.setPullToRefreshEnable(true).setPullToLoadMoreEnbale(false);

    }

    private void initView(){
        indicator = (SmartButtonGroup) id(R.id.indicator);
        // The indicator starts with no topics; loadTopicData fills it in.
        indicator.setTopics(null);
        indicator.setCallback(new SmartButtonGroup.onSelectedCallback() {
            @Override
            public void onSelected(TopicModel topicModel) {
                // Ids of zero or less are the aggregate feeds (-1 for followed users, -2 for
                // followed topics), which have no single topic to post into, so the add button is
                // hidden for them.
                currentTopic = topicModel;
                if(topicModel.getId() > 0){
                    currentTopic = topicModel;
                    tv_add.setVisibility(View.VISIBLE);
                }else{
                    tv_add.setVisibility(View.GONE);
                }
                // Passing null for a non-load-more result clears the old topic's posts before the
                // new request starts.
                listDataWrapper.onLoadOk(null, false);
                loadSnsData(false, true);
            }
        });

        // place the add button near the bottom-right corner of the screen
        tv_add = (FreeImageView) id(R.id.tv_add);
        int width = Lang.screenWidth() - Lang.dip2px(96);
        int height = Lang.screenHeight() - Lang.statusBarHeight() - Lang.dip2px(93);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv_add.getLayoutParams();
        lp.leftMargin = width;
        lp.topMargin = height;
        tv_add.setLayoutParams(lp);
        AppUtils.setOnClick(tv_add, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The button is only visible while currentTopic has a positive id, so the id sent
                // is a real topic.
                startActivity(SnsCreate2UI.getStartIntent(getActivity2(), "topic", ""+currentTopic.getId()));
            }
        });
        // Hidden until a topic with a positive id is selected.
        tv_add.setVisibility(View.GONE);
    }


    /**
     * Both refresh and visibility reloads go through loadTopicData, so the topic list is refetched
     * each time.
     */
    private void loadData(boolean loadMore){
        if(loadMore){
            loadSnsData(true, false);
        }else {
            loadTopicData();
        }
    }


    /**
     * 加载sns数据
     * loadMore - true, 表示加载更多数据
     * isClickBtn - true, 表示用户点击了标签按钮来重新加载sns数据
     * */
    private void loadSnsData(boolean loadMore, boolean isClickBtn){
        listDataWrapper.onLoad(loadMore);

        // The selection is captured when the request starts. The callback compares it by reference
        // and drops the response if the user has since picked another entry, so a slow reply
        // cannot overwrite the newer list. setTopics must leave a selection, because getId is
        // called on it next.
        TopicModel topic = indicator.getCurrentSelected();
        BaseHttpCallback<List<SnsDetailModel>> callback = new BaseHttpCallback<List<SnsDetailModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<SnsDetailModel> data) {
                if(topic != indicator.getCurrentSelected()) return;
                if(success) listDataWrapper.onLoadOk(data, loadMore);
                else listDataWrapper.onLoadError(loadMore, failInfo.reason);
            }
        };
        // For example, id -1 loads posts from followed users, id -2 loads posts from followed
        // topics, and id 42 loads topic 42.
        if(topic.getId() == -1L){
            SnsApi.getSnsListByMyFollowedUser(listDataWrapper.getNextPage(loadMore), callback);
        }else if(topic.getId() == -2L){
            SnsApi.getSnsListByMyFollowdTopic(listDataWrapper.getNextPage(loadMore), callback);
        }else{
            SnsApi.getSnsListByTopic(topic.getId(), listDataWrapper.getNextPage(loadMore), callback);
        }
    }

    /**获取话题，获取成功后，立即加载当前选中话题的数据列表*/
    private void loadTopicData(){
        // Only page 1 of followed topics is requested. On failure only a toast is shown, and the
        // indicator and list keep their old contents.
        TopicApi.getFollowedTopicList(MyUser.getUid(), 1, new BaseHttpCallback<List<TopicModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<TopicModel> data) {
                if(success){
                    indicator.setTopics(data);
                    loadSnsData(false, false);
                }else{
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This reloads on every visibility change after creation, including when the tab becomes
        // hidden.
        if(isViewCreated){
            loadData(false);
        }
    }
}
