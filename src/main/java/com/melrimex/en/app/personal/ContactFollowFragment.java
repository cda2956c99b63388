/*
 * Shows a paged, searchable list of the users being followed, loaded with FriendApi.getFollowList.
 * onCreate2 builds the list, wires the search box and starts the first load. Each load sends the
 * current keyword field along with the page chosen by the data wrapper. A search action replaces
 * the keyword and reloads from the start, and later refresh and load-more gestures reuse that
 * keyword. Rows come from ContactTemplate in non-fan mode, and tapping one opens that user's
 * personal page.
 */
package com.melrimex.en.app.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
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

public class ContactFollowFragment extends MyBaseFragment {

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    DataHolder dataHolder = new DataHolder();

    public static ContactFollowFragment newInstance() {
        Bundle args = new Bundle();
        ContactFollowFragment fragment = new ContactFollowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The search term sent with every page request. The empty default means the first load is
     * unfiltered. It changes only on a search action, so paging keeps the last searched term.
     */
    String keyword = "";
    @Override
    protected void onCreate2(View fragmentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(fragmentView, savedInstanceState);
        dataHolder.uid = Lang.rstring(getArguments(), "uid");

        AppUI.handleStatusBar(getActivity2());
        // The list must be set up before the search listener or the first loadData can run, since
        // loadData uses listDataWrapper.
        initRecyclerView();

        EditText tv_middle_search = findViewById(R.id.tv_middle_search);
        tv_middle_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions are
                // ignored.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The keyword is stored before the reload so this request, and every later
                    // page or refresh, uses the new term. A non-load-more load lets the wrapper
                    // treat the results as a fresh list.
                    keyword = AppUtils.text(tv_middle_search);
                    loadData(false);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });
        loadData(false);
    }

    private void initRecyclerView() {
        // Passing false selects follow-list mode, which hides the follow button and shows each
        // row's creation-time label instead.
        ContactTemplate template = new ContactTemplate(getActivity2(), false, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                // The cast holds because ContactTemplate only claims UserInfoModel items.
                UserInfoModel m = (UserInfoModel) item;
                startActivity(PersonalUI.getStartIntent(getActivity2(), m.getUid()));
            }
        });
        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The divider skips one header child and draws nothing above the first row.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(
                        new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#cccccc"))
                                .drawFirstItemTop(false)
                                .headerCountToIgnore(1)
                )
                .adapter(template);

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
        listDataWrapper.onLoad(isLoadMore);
        // The keyword is read when the request is built, so a search typed while a page is loading
        // only affects the next request.
        FriendApi.getFollowList(listDataWrapper.getNextPage(isLoadMore), keyword, new BaseHttpCallback<List<UserInfoModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, List<UserInfoModel> friends) {
                if (isSuccess) {
                    listDataWrapper.onLoadOk(friends, isLoadMore);
                } else {
                    // The wrapper gets the same isLoadMore flag on failure so it can undo the
                    // matching loading state.
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fg_contact_follow;
    }

    private static final class DataHolder{
        String uid;
    }
}
