/*
 * Shows a paged list of live rooms for the type passed in the intent. For the follow type the list
 * is vertical with Room1Template rows; every other type gets a two-column grid of Room3Template
 * cells. Tapping any item opens RoomUI for that room. loadData picks the request by type: follow
 * pages without a location, nearby sends the current coordinates, and any other type runs a search
 * with the keyword plus the coordinates. All three report through one callback into
 * XRecyclerViewDataWrapper, which supports both pull-to-refresh and load-more.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.LiveApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.en.model.Room2Model;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.map.LocModel;

public class RoomListUI extends MyBaseActivity {
    DataHolder dataHolder = new DataHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    TitleBarWrapper titleBar;
    @Override
    protected int getLayoutId() {
        return R.layout.ac_room_list;
    }

    /**
     * type chooses both the layout and the API below; keyword is read only in the search branch,
     * so callers for the other types pass an empty string.
     */
    public static Intent getStartIntent(Context context, String type, String keyword){
        Intent intent = new Intent(context, RoomListUI.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        return intent;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        dataHolder.type = Lang.rstring(this.getIntent(), "type");
        // keyword defaults to an empty string when the extra is absent.
        dataHolder.keyword = Lang.rstring(this.getIntent(), "keyword", "");
        AppUI.handleStatusBar(getActivity2());
        // The title is the type string itself, except for the search type, which gets a generic
        // list title.
        String title = dataHolder.type;
        if(dataHolder.type.equals("搜索")){
            title = "直播列表";
        }
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), title);

        initRecyclerView();
        loadData(false);
    }
    private void initRecyclerView(){
        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Only the follow type gets the linear list; nearby, search and any other value fall
        // through to the grid.
        if("关注".equals(dataHolder.type)){
            listUIWrapper = RecyclerViewWrapper.from(getActivity(), recyclerView)
                    .layout(RecyclerViewWrapper.newLinearVertical(getActivity(), true, 0))
                    .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 20.0F, 0))
                    .adapter(new Room1Template(getActivity(), new OnItemClickCallback() {
                        @Override
                        public void onItemClick(ViewGroup parent, View itemView, int viewType, Object data) {
                            Room2Model room = (Room2Model) data;
                            startActivity(RoomUI.getStarterIntent(getActivity2(), room.getRoom(), false));
                        }
                    }));
        }else{
            // Held in a final local so the anonymous click callback can capture it.
            final Activity activity = getActivity();
            listUIWrapper = RecyclerViewWrapper.from(activity, recyclerView)
                    .layout(RecyclerViewWrapper.newGridVertical(activity, 2, true, 0))
                    .addItemDecoration(new SimpleGridDivider(activity).headerCount(0)
                            .dividerLeft(0,0)
                            .dividerRight(0,0)
                            .dividerHorizontalLine(Lang.dip2px(11), 0)
                            .dividerVerticalLine(Lang.dip2px(10),0))
                    .adapter(new Room3Template(activity, new OnItemClickCallback() {
                        @Override
                        public void onItemClick(ViewGroup parent, View itemView, int viewType, Object data) {
                            Room2Model room2Model = (Room2Model) data;
                            activity.startActivity(RoomUI.getStarterIntent(activity, room2Model.getRoom(), false));
                        }
                    }));
        }

        // Refresh and load-more both call back into loadData, so paging depends on getNextPage
        // tracking pages inside this wrapper.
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
                .setPullToLoadMoreEnbale(true);

    }

    /**
     * onLoad is called first so the wrapper is in its loading state before the request goes out.
     */
    private void loadData(final boolean isLoadMore){
        listDataWrapper.onLoad(isLoadMore);

        // One callback serves all three request branches; isLoadMore is passed on so the wrapper
        // can tell a refresh from an appended page.
        BaseHttpCallback<List<Room2Model>> callback = new BaseHttpCallback<List<Room2Model>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<Room2Model> result) {
                if(success){
                    listDataWrapper.onLoadOk(result, isLoadMore);
                }else{
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        };
        if("关注".equals(dataHolder.type)) {
            LiveApi.getRoomListByFollow(listDataWrapper.getNextPage(isLoadMore), callback);
        }else if("附近".equals(dataHolder.type)){
            // With no known location, 0,0 is sent as the coordinates.
            LocModel loc = NearbyLocManager.getDefault().getLocation();
            double lat = 0;
            double lnt = 0;
            if (loc != null) {
                lat = loc.getLat();
                lnt = loc.getLnt();
            }
            LiveApi.getRoomListByNearby(listDataWrapper.getNextPage(isLoadMore), lat, lnt, callback);

        }else{
            LocModel loc = NearbyLocManager.getDefault().getLocation();
            double lat = 0;
            double lnt = 0;
            if (loc != null) {
                lat = loc.getLat();
                lnt = loc.getLnt();
            }
            LiveApi.getRoomListBySearch(listDataWrapper.getNextPage(isLoadMore), lat, lnt, dataHolder.keyword, callback);
        }
    }

    private static final class DataHolder{
        String type;
        String keyword;
    }
}
