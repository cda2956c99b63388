package com.melrimex.en.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.BlackItemModel;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.recycler.XRecyclerView;

/**
 * The users I blocked, page by page; "移除" takes one off the list.
 */
public class BlackListUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, BlackListUI.class);
    }

    /**
     * Shared by the trigger callbacks, loadData and the rows; it is created in onCreate2 before
     * the first load.
     */
    private XRecyclerViewDataWrapper listDataWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_black_list;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "黑名单");
        AppUI.handleStatusBar(this);
        XRecyclerView recyclerView = id(R.id.recyclerView);
        RecyclerViewWrapper listUIWrapper = RecyclerViewWrapper.from(this, recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(this))
                .adapter(new BlackTemplate(this));
        // A pull down reloads from the start (false) and reaching the bottom appends the next page
        // (true).
        listDataWrapper = new XRecyclerViewDataWrapper(this, listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        }).setPullToRefreshEnable(true).setPullToLoadMoreEnbale(true);
        // The first load runs the same path as a pull refresh.
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // Marks the start of this kind of load, and getNextPage then gives the page number for it
        // from the wrapper's paging state.
        listDataWrapper.onLoad(isLoadMore);
        FriendApi.getBlackList(listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<BlackItemModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<BlackItemModel> list) {
                // Results and errors both go back through the wrapper with the same isLoadMore, so
                // it can end the matching refresh or load-more state.
                if (success) {
                    listDataWrapper.onLoadOk(list, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }

    /**
     * An inner class, so its remove clicks can call the page's loadData.
     */
    private class BlackTemplate extends AyoItemTemplate {
        BlackTemplate(Activity activity) {
            super(activity, null);
        }

        @Override
        public boolean isForViewType(Object item, int position) {
            // Only BlackItemModel items are drawn with this row layout.
            return item instanceof BlackItemModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_black;
        }

        @Override
        public void onBindViewHolder(Object item, int position, AyoViewHolder holder) {
            // Final so the row's click handler acts on this row's item.
            final BlackItemModel m = (BlackItemModel) item;
            ImageView ivAvatar = holder.id(R.id.iv_avatar);
            TextView tvName = holder.id(R.id.tv_name);
            // A missing avatar path becomes "" through getImageUrl.
            Glides.setImageUri(getActivity(), ivAvatar, AppUtils.getImageUrl(m.getAvatar()));
            AppUtils.text(tvName, m.getNickName());
            AppUtils.setOnClick(holder.id(R.id.tv_remove), new MyOnClickCallback() {
                @Override
                protected void onClick2(View v) {
                    // The request is sent on the tap with no confirmation; on success the whole
                    // list reloads from the start rather than just removing this row.
                    FriendApi.removeBlack(m.getUid(), new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                            if (success) {
                                Toaster.toastLong("已移除");
                                loadData(false);
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                }
            });
        }
    }
}
