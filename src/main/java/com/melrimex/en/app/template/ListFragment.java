/*
 * Fragment that shows a pull-to-refresh list under a title bar and fills it from the nearby-users
 * API. `newInstance` stores the uid in the arguments, and `onCreate2` reads it back. `onCreate2`
 * then sets up the title bar, builds the list wrappers, and starts the first load.
 * `initRecyclerView` wires refresh and load-more triggers back into `loadData`. `loadData` marks
 * the load as started and sends the request, then reports the results or the error to
 * `listDataWrapper`, passing the same `isLoadMore` flag through each step.
 */
package com.melrimex.en.app.template;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.NearbyApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.melrimex.en.model.AlbumItemModel;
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
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.recycler.XRecyclerView;

public class ListFragment extends MyBaseFragment {

    /**
     * Holds the uid read from the fragment arguments.
     */
    private static final class DataHolder {
        String uid;
    }

    TitleBarWrapper titleBar;

    DataHolder dataHolder = new DataHolder();

    /**
     * `listUIWrapper` owns the RecyclerView's layout, divider and adapter. `listDataWrapper`
     * drives the refresh and load-more state on top of it.
     */
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    /**
     * The uid goes into the arguments under "uid", the same key `onCreate2` reads, so it survives
     * fragment recreation along with the arguments.
     */
    public static ListFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        dataHolder.uid = Lang.rstring(getArguments(), "uid");

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "相册");
        // The right title-bar button only shows a toast and does nothing else.
        titleBar.setRightButtonText("筛选", new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                Toaster.toastLong("筛选");
            }
        });
        // Must run before `loadData`, because `loadData` dereferences `listDataWrapper`, which is
        // assigned here.
        initRecyclerView();

        loadData(false);

    }

    private void initRecyclerView() {
        XRecyclerView lv = (XRecyclerView) findViewById(R.id.recyclerView);

        // Vertical linear layout with a 15-unit blue divider, also drawn above the first item, and
        // with one leading item ignored for dividers.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), lv)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 15f, Color.BLUE)
                        .drawFirstItemTop(true).headerCountToIgnore(1))
                .adapter(new AyoItemTemplate[]{
                        null
                });

        // Refresh maps to `loadData(false)` and load-more to `loadData(true)`. Pull-to-load-more
        // is switched off, so in practice only pull-to-refresh fires from gestures.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper,
                new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
                    @Override
                    public void onRefreshTriggerd() {
                        loadData(false);
                    }

                    @Override
                    public void onLoadMoreTriggerd() {
                        loadData(true);
                    }
                }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(false);
    }

    private void loadData(final boolean isLoadMore) {
        // Tells the wrapper a load of this kind has started. The same flag is passed later to
        // `onLoadOk` or `onLoadError`, so start and finish stay paired.
        this.listDataWrapper.onLoad(isLoadMore);

        // Every argument is a constant, so refresh and load-more send an identical request.
        NearbyApi.getNearbyList(120.207197, 35.988121, true, 1, new BaseHttpCallback<List<NearbyUserModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<NearbyUserModel> result) {
                if (success) {

                    // Each user gets a fresh photo list holding the same `AlbumItemModel` instance
                    // three times. A change to one entry therefore shows in all three, and across
                    // all users.
                    for (int i = 0; i < Lang.count(result); i++) {// 这里只是为了测试代码，随便造点假数据。
                        AlbumItemModel albumItemModel = new AlbumItemModel();
                        albumItemModel.setUrl("/group1/M00/00/00/wKiRgF6UHkGAA00qAABxlyyCLz0498.png");
                        result.get(i).setPhotos(new ArrayList<AlbumItemModel>());
                        result.get(i).getPhotos().add(albumItemModel);
                        result.get(i).getPhotos().add(albumItemModel);
                        result.get(i).getPhotos().add(albumItemModel);
                    }

                    // On success the whole returned list goes to the wrapper, tagged with the mode
                    // this load started with.
                    listDataWrapper.onLoadOk(result, isLoadMore);
                } else {
                    // On failure `info.reason` is shown through the wrapper's error handling for
                    // the same mode.
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain both `R.id.titleBar` and an `XRecyclerView` with id
        // `R.id.recyclerView`, because the cast in `initRecyclerView` expects that type.
        return R.layout.fg_template_list;
    }
}
