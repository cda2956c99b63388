/*
 * Shows a paged list of fans fetched with FriendApi.getFanList, with pull-to-refresh and
 * load-more. onCreate2 builds the list and then starts the first load. After that, each refresh or
 * load-more gesture is routed by the data wrapper back into loadData, which requests a page and
 * hands the rows or the failure reason back to the wrapper. Rows are drawn by ContactTemplate in
 * fan mode, and tapping a row opens that user's personal page.
 */
package com.melrimex.en.app.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.app.MyBaseFragment;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.model.UserInfoModel;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class ContactFanFragment extends MyBaseFragment {

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    DataHolder dataHolder = new DataHolder();

    public static ContactFanFragment newInstance() {
        Bundle args = new Bundle();
        ContactFanFragment fragment = new ContactFanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(fragmentView, savedInstanceState);
        // The uid comes from the fragment arguments; newInstance puts no "uid" into them.
        dataHolder.uid = Lang.rstring(getArguments(), "uid");

        AppUI.handleStatusBar(getActivity2());
        // initRecyclerView must run first: it creates listDataWrapper, which loadData calls
        // straight away.
        initRecyclerView();
        loadData(false);
    }

    private void initRecyclerView() {
        // Passing true selects fan mode in ContactTemplate, which shows the follow button and
        // hides the time label on each row.
        ContactTemplate template = new ContactTemplate(getActivity2(), true, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                // The cast holds because the template's isForViewType accepts only UserInfoModel
                // items.
                UserInfoModel m = (UserInfoModel) item;
                startActivity(PersonalUI.getStartIntent(getActivity2(), m.getUid()));
            }
        });
        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        // headerCountToIgnore(1) skips the list's header child, so dividers start at the first
        // real row, and drawFirstItemTop(false) leaves no line above that row.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(
                        new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc"))
                                .drawFirstItemTop(false)
                                .headerCountToIgnore(1)
                )
                .adapter(template);

        // Pull-to-refresh reloads with isLoadMore false and scrolling to the end loads with true,
        // so both gestures share loadData.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(true);
    }

    private void loadData(boolean isLoadMore) {
        // onLoad is told the kind of load before the request goes out, and the same flag is passed
        // back on success or error so the wrapper knows whether to replace or extend the list.
        listDataWrapper.onLoad(isLoadMore);
        FriendApi.getFanList(listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<UserInfoModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<UserInfoModel> friends) {
                if (isSuccess) {
                    listDataWrapper.onLoadOk(friends, isLoadMore);
                } else {
                    // On failure only the reason text from failInfo reaches the wrapper; rows
                    // already shown are left to the wrapper to keep or clear.
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fg_contact_fan;
    }

    private static final class DataHolder{
        String uid;
    }
}
