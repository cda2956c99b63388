/*
 * Shows a paged list of nearby users, fetched from NearbyApi using the location held by
 * NearbyLocManager. The title-bar button fetches the filter from the server once, caches it, and
 * opens NearbyFilterDialog on it. A successful submit closes the dialog and reloads the first
 * page. XRecyclerViewDataWrapper drives pull-to-refresh and load-more through loadData, with false
 * for the first page and true for the next one. The rePosition flag is sent as true until the
 * first successful load.
 */
package com.melrimex.en.app.nearby;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.NearbyApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.nearby.model.NearbyFilterModel;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.melrimex.en.app.personal.PersonalUI;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.map.LocModel;

public class NearbyListFragment extends MyBaseFragment {

    public static NearbyListFragment newInstance() {
        Bundle args = new Bundle();
        NearbyListFragment fragment = new NearbyListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fg_nearby_list;
    }

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;
    private NearbyFilterModel filter;

    /**
     * initRecyclerView must run before loadData, because loadData uses listDataWrapper.
     */
    @Override
    protected void onCreate2(View v, @Nullable Bundle savedInstanceState) {
        super.onCreate2(v, savedInstanceState);
        AppUI.handleStatusBar(getActivity2());

        TitleBarWrapper tw = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "附近的TA");
        tw.setRightButtonText("筛选", new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                loadAndShowFilter();
            }
        });
        tw.setBottomLineShow(true);


        initRecyclerView();
        loadData(false);
    }

    /**
     * Fetches only while filter is null. After a successful fetch the object is cached, so later
     * taps reopen it with any edits made earlier, even ones never submitted. On failure filter
     * stays null, so the next tap tries again.
     */
    private void loadAndShowFilter(){
        if(filter == null){
            Prompt.showProgressDialog(getActivity2());
            NearbyApi.getNearbyFilter(new BaseHttpCallback<NearbyFilterModel>() {
                @Override
                public void onFinish(AyoRequest req, boolean success, FailInfo info, NearbyFilterModel ret) {
                    Prompt.dismissAllDialog(getActivity2());
                    if(success){
                        filter = ret;
                        // If the server sends min above max, both ages are reset to 20 and 36
                        // years, in milliseconds to match the dialog's units.
                        if(filter.getMinAge() > filter.getMaxAge()){
                            filter.setMinAge(20 * NearbyFilterDialog.oneYear);
                            filter.setMaxAge(36 * NearbyFilterDialog.oneYear);
                        }
                        showFilter();
                    } else{
                        Toaster.toastLong(info.reason);
                    }
                }
            });
        }else{
            showFilter();
        }
    }

    /**
     * Kept as a field so the asynchronous submit callback can dismiss the dialog that started the
     * request.
     */
    NearbyFilterDialog dialog = null;
    /**
     * Builds a new dialog on each call. A missing filter falls back to a default
     * NearbyFilterModel.
     */
    private void showFilter(){
        if(filter == null){
            filter = new NearbyFilterModel();
        }
        dialog = new NearbyFilterDialog(getActivity2(), filter, new NearbyFilterDialog.OnClickSubmitCallback() {
            @Override
            public void onClickSubmit(NearbyFilterModel filter) {
                NearbyApi.submitNearbyFilter(filter, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest req, boolean success, FailInfo info, String ret) {
                        // On failure the dialog stays open with the server's reason shown, so the
                        // user can adjust and resubmit.
                        if(success){
                            dialog.dismiss();
                            loadData(false);
                        } else{
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
            }
        });
        dialog.show();
    }


    private void initRecyclerView() {
        NearbyPersonTemplate t = new NearbyPersonTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View v, int position, Object item) {
                // Assumes every clicked item is a NearbyUserModel, and opens that user's personal
                // page by uid.
                NearbyUserModel model = (NearbyUserModel) item;
                startActivity(PersonalUI.getStartIntent(getActivity2(), model.getUid()));
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Vertical list with 0.5dp dividers, where the first row is skipped as a header and no
        // line is drawn above the first item.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), Lang.dip2px(0.5f), Lang.rcolor("#F2F2F2"))
                        .drawFirstItemTop(false)
                        .headerCountToIgnore(1)
                )
                .adapter(t);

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
     * True only until a list request first succeeds. After that, every request sends false,
     * including reloads after a filter submit.
     */
    boolean rePosition = true;
    private void loadData(boolean loadMore) {
        // Needs NearbyLocManager to have been given a location first, because getLocation returns
        // null until tryToRefreshLocation has been called.
        LocModel loc = NearbyLocManager.getDefault().getLocation();
        double lng = loc.getLnt();
        double lat = loc.getLat();
        // Tells the wrapper a load has started before asking it for the page number that matches
        // loadMore.
        listDataWrapper.onLoad(loadMore);
        NearbyApi.getNearbyList(lng, lat, rePosition, listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<NearbyUserModel>>() {
            @Override
            public void onFinish(AyoRequest req, boolean success, FailInfo info, List<NearbyUserModel> data) {
                if(success){
                    rePosition = false;
                    // Results and errors go back with the same loadMore flag that was passed to
                    // onLoad.
                    listDataWrapper.onLoadOk(data, loadMore);
                }else{
                    listDataWrapper.onLoadError(loadMore, info.reason);
                }
            }
        });
    }
}
