/*
 * Shows the live-room home screen: a pull-to-refresh two-column grid of guess rooms, headed by a
 * view that RoomHomeHeaderWrapper fills with follow and nearby lists and a search box. onCreate2
 * sets up the title bar, the header wrapper and the list wrappers, inflates the header view and
 * then starts the first load. loadData reads the current location, defaulting to 0,0, and runs
 * Loader with a LoadConfig. Loader fetches the follow and nearby lists only on refresh and the
 * guess page every time. A successful result refreshes the header, attaches it once and hands the
 * guess list to the paging wrapper; a failure reports the reason in the list and in a toast.
 */
package com.melrimex.en.app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.LiveApi;
import com.melrimex.en.api.SyncRequestResult;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.live.loader.DataLoader;
import com.melrimex.en.app.live.loader.DataLoaderCallback;
import com.melrimex.en.app.live.loader.LoaderException;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.en.model.Room2Model;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.map.LocModel;

public class RoomHomeUI extends MyBaseActivity {
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    private RoomHomeHeaderWrapper headerWrapper;

    TitleBarWrapper titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_room_home;
    }

    View headerView = null;
    boolean headerAdded = false;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, RoomHomeUI.class);
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        dataHolder.uid = Lang.rstring(this.getIntent(), "uid");
        ButterKnife.bind(viewHolder, view);

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "直播广场");

        // Must exist before loadData, whose success callback calls setData on it.
        headerWrapper = new RoomHomeHeaderWrapper(this);
        initRecyclerView();

        // Inflated with no parent and attached to the list only after the first successful load.
        // It must exist before loadData below, because the callback passes it to setData.
        headerView = LayoutInflater.from(this).inflate(R.layout.v_room_home, null);

        // initRecyclerView above must already have run, since loadData starts by calling
        // listDataWrapper.onLoad.
        loadData(false);
    }

    /**
     * 包含两个wrapper:(1)listUI的统一wrapper (2)数据加载使用的wrapper
     */
    private void initRecyclerView() {
        Room3Template template = new Room3Template(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int viewType, Object data) {
                Room2Model room2Model = (Room2Model) data;
                startActivity(RoomUI.getStarterIntent(getActivity2(), room2Model.getRoom(), false));
            }
        });
        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Two columns with 15dp outer gaps left and right, 11dp horizontal and 10dp vertical lines
        // between cells.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .addItemDecoration(new SimpleGridDivider(getActivity()).headerCount(0)
                        .dividerLeft(Lang.dip2px(15),0).dividerRight(Lang.dip2px(15),0)
                        .dividerHorizontalLine(Lang.dip2px(11), 0)
                        .dividerVerticalLine(Lang.dip2px(10),0))
                .adapter(template);
        // Pull-to-load-more is switched off here, so pulling to refresh is what reaches loadData
        // through this wrapper.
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

    /**
     * isLoadMore decides which page getNextPage returns and whether Loader also fetches the header
     * lists.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);

        LocModel loc = NearbyLocManager.getDefault().getLocation();
        // With no known location the coordinates stay 0,0 and are still sent to the nearby and
        // guess requests.
        double lat = 0;
        double lnt = 0;
        if (loc != null) {
            lat = loc.getLat();
            lnt = loc.getLnt();
        }

        // Only the guess list is paged; the follow and nearby requests inside Loader always ask
        // for page 1.
        loader.run(this, new LoadConfig(isLoadMore, listDataWrapper.getNextPage(isLoadMore), lat, lnt),
                new DataLoaderCallback<Data>() {
                    @Override
                    public void onLoad(boolean b, Data data, FailInfo failInfo) {
                        if (b) {
                            headerWrapper.setData(headerView, data.listFollow, data.listNearby);
                            // setData runs on every success, but the header is added to the list
                            // only once; headerAdded keeps repeated refreshes from stacking
                            // copies.
                            if (!headerAdded) {
                                listDataWrapper.getRecyclerView().addHeaderView(headerView);
                                headerAdded = true;
                            }
                            // Only the guess list goes into the paged list; the follow and nearby
                            // lists live in the header.
                            listDataWrapper.onLoadOk(data.listGuess, isLoadMore);
                        } else {
                            // The same reason is shown in the list's error state and in a long
                            // toast.
                            listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                            Toaster.toastLong(failInfo.reason);
                        }
                    }
                });
    }

    private static final class DataHolder {
        String uid;
    }

    static final class ViewHolder {

    }


    /******************** 数据加载 *****************************/
    private static class Data {
        List<Room2Model> listFollow;
        List<Room2Model> listNearby;
        List<Room2Model> listGuess;
    }

    /**
     * Snapshot of one request: whether it is load-more, the guess page to fetch and the
     * coordinates read when loadData ran.
     */
    private static class LoadConfig {
        boolean isLoadMore;
        int page;
        double lat;
        double lnt;

        public LoadConfig(boolean isLoadMore, int page, double lat, double lnt) {
            this.isLoadMore = isLoadMore;
            this.page = page;
            this.lat = lat;
            this.lnt = lnt;
        }
    }

    DataLoader<LoadConfig, Data> loader = new Loader();

    /**
     * Makes up to three blocking requests one after another. The first failure throws a
     * LoaderException carrying that request's code and reason, so the later requests are skipped
     * and no partial Data is returned.
     */
    private static class Loader extends DataLoader<LoadConfig, Data> {
        @Override
        public Data loadData(LoadConfig loadConfig) {
            Data data = new Data();
            // On refresh the follow list is fetched before the nearby list; a follow failure means
            // the nearby request is never made.
            if (!loadConfig.isLoadMore) {
                SyncRequestResult<List<Room2Model>> res = LiveApi.getRoomListByFollow(1);
                if (!res.isSuccess) {
                    throw new LoaderException(res.failInfo.code, res.failInfo.reason);
                }
                data.listFollow = res.data;

                SyncRequestResult<List<Room2Model>> res2 = LiveApi.getRoomListByNearby(1, loadConfig.lat, loadConfig.lnt);
                if (!res2.isSuccess) {
                    throw new LoaderException(res2.failInfo.code, res2.failInfo.reason);
                }
                data.listNearby = res2.data;
            }

            // Runs for both refresh and load-more, with the page chosen by the paging wrapper.
            SyncRequestResult<List<Room2Model>> res3 = LiveApi.getRoomListByGuessSync(loadConfig.page, loadConfig.lat, loadConfig.lnt);
            if (!res3.isSuccess) {
                throw new LoaderException(res3.failInfo.code, res3.failInfo.reason);
            }
            data.listGuess = res3.data;
            return data;
        }
    }


}
