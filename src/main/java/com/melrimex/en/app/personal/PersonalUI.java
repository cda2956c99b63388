/*
 * Shows one user's profile and posts in a pull-to-refresh list, for the uid passed as the "uid"
 * intent extra. A refresh first fetches the profile and fills in its follow stats, and only then
 * requests the first page of posts. Load-more skips the profile and requests the next page
 * directly. The header view is created once, on the first successful page, and afterwards receives
 * resume, activity-result and user-info-change events. The login listener registered in onCreate2
 * is removed again in onDestroy2.
 */
package com.melrimex.en.app.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.api.SnsApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.sns.Sns2Template;
import com.melrimex.en.model.FollowStatModel;
import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.model.UserProfileModel2;
import com.app.core.UserCenter;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.model.AuthTokenModel;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.recycler.XRecyclerView;

public class PersonalUI extends MyBaseActivity {

    DataHolder dataHolder = new DataHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    /**
     * Stays null until the first page of posts loads, and every use checks for null first.
     */
    PersonalHeaderTotal headerViewContainer = null;

    private UserProfileModel2 userProfileModel;

    /**
     * Callers must start the screen with this intent, since onCreate2 reads the uid back from the
     * same "uid" key.
     */
    public static Intent getStartIntent(Context context, String uid) {
        Intent i = new Intent(context, PersonalUI.class);
        i.putExtra("uid", uid);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_personal;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        dataHolder.uid = Lang.rstring(getIntent(), "uid");
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();

        initRecyclerView();
        loadData(false);
        // Only user-info changes matter here; login and logout events are ignored.
        UserCenter.getDefault().register(this, new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object userInfo) {
            }

            @Override
            public void onLogout(Object userInfo) {
            }

            @Override
            public void onUserInfoChanged(Object userInfo) {
                // Assumes UserCenter passes an AuthTokenModel; any other type throws
                // ClassCastException.
                AuthTokenModel model = (AuthTokenModel) userInfo;
                // the header only exists once the first page has loaded
                if (headerViewContainer != null) {
                    headerViewContainer.personalProfileView.setData(model.getUserInfo());
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        UserCenter.getDefault().unregister(this);
    }

    private void initRecyclerView() {
        Sns2Template adapter = new Sns2Template(getActivity2(), null)
                .enableFollow(false);
        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // The divider decoration skips the first two header positions and draws nothing above the
        // first item.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#eeeeee")).drawFirstItemTop(false)
                        .headerCountToIgnore(2))
                .adapter(adapter);
        // Pull-to-refresh reloads both the profile and the first page; pull-to-load-more fetches
        // only the next page of posts and keeps the profile already loaded.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadStep6Sns(true);
            }
        }).setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }


    /**
     * Tells the wrapper a load has started, then starts the profile-then-posts chain; loadAllData
     * always asks for posts as a refresh, whatever isLoadmore is.
     */
    private void loadData(boolean isLoadmore) {
        listDataWrapper.onLoad(isLoadmore);
        loadAllData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (headerViewContainer != null)
            headerViewContainer.onResume();
    }
    private void loadAllData() {
        // Posts are requested only after the profile succeeds, so a profile failure or empty body
        // reports an error and no post request is made.
        ProfileApi.getUserInfoByUid(dataHolder.uid, new BaseHttpCallback<UserProfileModel2>() {
            @Override
            public void onFinish(AyoRequest req, boolean isSuccess, FailInfo failInfo, UserProfileModel2 data) {
                if(isSuccess){
                   if(data == null){
                       listDataWrapper.onLoadError(false, "数据为空");
                       return;
                   }
                    // A missing follow object is replaced with an empty one so the next line can
                    // copy likeTotal into it without a null dereference.
                    if (data.getFollow() == null) {
                        data.setFollow(new FollowStatModel());
                    }
                    data.getFollow().setLikeTotal(data.getLikeTotal());
                    userProfileModel = data;
                   loadStep6Sns(false);
                }else{
                    listDataWrapper.onLoadError(false, failInfo.reason);
                }
            }
        });
    }

    private void loadStep6Sns(final boolean isLoadmore) {
        // The wrapper chooses the page from isLoadmore, and the same flag tells onLoadOk or
        // onLoadError whether to treat the result as a refresh or an append.
        SnsApi.getSnsListByUser(dataHolder.uid, listDataWrapper.getNextPage(isLoadmore), new BaseHttpCallback<List<SnsDetailModel>>() {
            @Override
            public void onFinish(AyoRequest req, boolean isSuccess, FailInfo failInfo, List<SnsDetailModel> data) {
                if(isSuccess){
                    onLoadOk(isLoadmore, data);
                }else{
                    listDataWrapper.onLoadError(isLoadmore, failInfo.reason);
                }
            }
        });
    }

    private void onLoadOk(boolean isLoadmore, List<SnsDetailModel> rows) {
        // The header is built only on the first successful page, from the profile held at that
        // moment; later refreshes update userProfileModel but keep this header.
        if(headerViewContainer == null) {
            headerViewContainer = new PersonalHeaderTotal();
            View header = headerViewContainer.getView(this, userProfileModel, dataHolder.uid);
            listDataWrapper.getRecyclerView().addHeaderView(header);
        }
        // Clearing the status view after the rows are handed over removes any loading or error
        // overlay.
        listDataWrapper.onLoadOk(rows, isLoadmore);
        listDataWrapper.getStatusUIManager().clearStatus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving before the header exists are not forwarded.
        if (headerViewContainer != null) {
            headerViewContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final class DataHolder {
        private String uid;
    }
}
