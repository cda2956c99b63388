/*
 * Ties an XRecyclerView's pull-to-refresh and load-more to paged list data and to status layouts.
 * The constructors call onPageCreate, which registers status layouts keyed 1 to 4 and forwards the
 * view's gestures to an OnDataLoadTriggerd listener. The caller then runs the request and reports
 * back: onLoad before it, getNextPage for the page number, and onLoadOk or onLoadError after it.
 * The accumulated list and pageNow are the shared state. onLoadOk appends to or replaces the list,
 * pushes it to the wrapper and shows the empty status when nothing is left.
 */
package com.app.core;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.view.StatusProvider;
import org.torbevo.view.StatusUIManager;

/**
 * XRecyclerView的数据包装类
 * 第一：状态UI处理，内部就处理了，调onPageCreate就行
 * 第二：上下拉刷新自动处理
 */
public class XRecyclerViewDataWrapper extends UIWrapper {

    private XRecyclerView recyclerView;
    private RecyclerViewWrapper wrapper;
    private StatusUIManager statusUIManager;
    private OnDataLoadTriggerd onDataLoadTriggerd;

    /**
     * Without a listener, setOnDataLoadTriggerd must be called before the user pulls, because the
     * loading listener calls it without a null check.
     */
    public XRecyclerViewDataWrapper(BaseActivity activity, RecyclerViewWrapper wrapper) {
        super(activity, wrapper.getRecyclerView());
        // The wrapper's view must be an XRecyclerView; any other type makes this cast throw.
        this.recyclerView = (XRecyclerView) wrapper.getRecyclerView();
        this.wrapper = wrapper;
        onPageCreate();
    }

    public XRecyclerViewDataWrapper(BaseActivity activity, RecyclerViewWrapper wrapper, OnDataLoadTriggerd onDataLoadTriggerd) {
        super(activity, wrapper.getRecyclerView());
        this.recyclerView = (XRecyclerView) wrapper.getRecyclerView();
        this.wrapper = wrapper;
        this.onDataLoadTriggerd = onDataLoadTriggerd;
        onPageCreate();
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public static XRecyclerViewDataWrapper from(BaseActivity activity, RecyclerViewWrapper wrapper) {
        return new XRecyclerViewDataWrapper(activity, wrapper);
    }

    public XRecyclerViewDataWrapper setOnDataLoadTriggerd(OnDataLoadTriggerd onDataLoadTriggerd) {
        this.onDataLoadTriggerd = onDataLoadTriggerd;
        return this;
    }

    /**
     * Stays null until the first onLoadOk, so getData and justRefreshAllData can see null before
     * that.
     */
    private List<Object> list;
    /**
     * The number of the last page loaded; a refresh resets it to 1.
     */
    private int pageNow = 1;

    public List<Object> getData() {
        return list;
    }

    private boolean enbalePullToRefresh = true;

    public XRecyclerViewDataWrapper setPullToRefreshEnable(boolean enbalePullToRefresh) {
        recyclerView.setPullRefreshEnabled(enbalePullToRefresh);
        this.enbalePullToRefresh = enbalePullToRefresh;
        return this;
    }

    public boolean isPullToRefreshEnable() {
        return enbalePullToRefresh;
    }

    public XRecyclerViewDataWrapper setPullToLoadMoreEnbale(boolean b) {
        recyclerView.setLoadingMoreEnabled(b);
        return this;
    }

    public void autoRefresh() {
        recyclerView.setRefreshing(true);
    }

    public StatusUIManager getStatusUIManager() {
        return statusUIManager;
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        // Both gestures are turned on here. Since the constructors call onPageCreate, the setters
        // above take effect only when called after construction.
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        //状态管理
        statusUIManager = StatusUIManager.statusWith(recyclerView)
                .addStatus(4, new StatusProvider(R.layout.status_view_loading, new StatusProvider.OnStatusViewChangedCallback() {
                    @Override
                    public void onCreate(int status, View statusView) {
                        ImageView img = statusView.findViewById(R.id.refreshing_drawable_img);
                        try {
                            Drawable drawable = img.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onHide(int status, View statusView) {

                    }
                }))
                .addStatus(1, new StatusProvider(R.layout.layout_emtpy_common_center, null))
                .addStatus(3, new StatusProvider(R.layout.status_view_error_local, null))
                .addStatus(2, new StatusProvider(R.layout.status_view_error_server, null));

        //下拉刷新
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onDataLoadTriggerd.onRefreshTriggerd();
            }

            @Override
            public void onLoadMore() {
                onDataLoadTriggerd.onLoadMoreTriggerd();
            }
        });
    }

    public void onLoad(boolean loadMore) {
        // The loading status is shown only for a refresh while no data is shown. Load-more and
        // refresh over existing data keep the current rows visible.
        if (!loadMore) {
            if (Lang.isEmpty(list)) {
                statusUIManager.show(4);
            }
        }
    }

    public void onLoadOk(List<?> list, boolean loadMore) {//用于列表拉取数据成功回调后
        // The spinners stop and any status view is cleared before the new result decides what to
        // show.
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();//状态都没用了

        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (loadMore) {//上拉加载更多
            this.list = Lang.combineIgnoreType(this.list, list);
            // pageNow advances only when the page brought items. Example: with pageNow=2,
            // getNextPage(true) gives 3, and a non-empty result sets pageNow to 3. An empty result
            // leaves it at 2, so the next request asks for 3 again.
            if (Lang.isNotEmpty(list)) {
                pageNow++;//从下一页开始加载
            }
        } else {//下拉刷新
            // A refresh replaces the old rows and restarts paging from page 1.
            this.list.clear();
            this.list = Lang.combineIgnoreType(this.list, list);
            pageNow = 1;//重新拉取第1页
        }

        this.wrapper.notifyDataSetChanged(this.list);
        // The empty status (1) is shown whenever the merged list ends up empty, after either kind
        // of load.
        if (Lang.isEmpty(this.list)) {
            statusUIManager.show(1);
        } else {//列表非空的话，整个面板显示即可
            if (loadMore) {
                Lang.isEmpty(list);
            }
        }
    }

    /**
     * 没有load请求，仅仅只是简单地更新一下列表数据
     */
    public void justRefreshAllData() {
        this.wrapper.notifyDataSetChanged(list);
    }

    public void onLoadError(boolean loadMore, String error) {
        stopRefreshOrLoadMore();
        statusUIManager.clearStatus();//状态都没用了
        // A failed load-more only shows a toast and keeps the list. A failed refresh shows a toast
        // when old rows exist, and otherwise shows status 2.
        if (loadMore) {
            Toaster.toastLong(error);
        } else {
            if (Lang.isNotEmpty(this.list)) {//刷新失败，则提示，目前还有旧数据
                Toaster.toastLong(error);
            } else {
                statusUIManager.show(2);
            }
        }
    }

    //刷新和上拉加载更多的状态UI重置下
    public void stopRefreshOrLoadMore() {
        // Each call sits in its own try, so a failure in one still lets the other run.
        try {
            recyclerView.loadMoreComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            recyclerView.refreshComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Example: a refresh asks for page 1; a load-more with pageNow=1 asks for page 2.
     */
    public int getNextPage(boolean loadMore) {
        if (loadMore) {
            return pageNow + 1;
        }
        return 1;
    }

    /**
     * Called from the XRecyclerView's loading listener when the user pulls down to refresh or up
     * to load more.
     */
    public interface OnDataLoadTriggerd {
        void onRefreshTriggerd();

        void onLoadMoreTriggerd();
    }
}
