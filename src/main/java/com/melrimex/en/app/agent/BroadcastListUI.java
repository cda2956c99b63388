/*
 * Shows a paged list of broadcaster rows below a header with union details. onCreate2 sets up the
 * RecyclerView and its XRecyclerViewDataWrapper, fills the header from AgentApi.getUnionInfo, and
 * loads the first page. Pull-to-refresh and pull-to-load-more both go through loadData. loadData
 * reports the start of a load to the wrapper, asks it for the page number, and hands back either
 * the result or the error. Each row shows an avatar, a nickname and a gender icon, and its detail
 * view opens BroadcasterDetailUI for that broadcaster.
 */
package com.melrimex.en.app.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.AgentApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.BroadcasterModel;
import com.melrimex.en.model.UnionModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class BroadcastListUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context){
        return new Intent(context, BroadcastListUI.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_audience_list;
    }

    private RecyclerViewWrapper listUIWrapper;
    /**
     * Holds the paging state and calls loadData on refresh and on load-more.
     */
    private XRecyclerViewDataWrapper listDataWrapper;

    DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init();

        // Must run before loadData, because loadData uses the listDataWrapper created here.
        initRecyclerView();

        // HeaderWrapper reads its views from root, so activity and root are set before its
        // loadData call.
        HeaderWrapper headerWrapper = new HeaderWrapper();
        headerWrapper.activity = this;
        headerWrapper.root = root;
        headerWrapper.loadData();

        loadData(false);
    }

    private void initRecyclerView(){
        AyoItemTemplate template = new BroadcastTemplate(getActivity2(), false, new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                BroadcasterModel m = (BroadcasterModel) data;
            }
        });
        XRecyclerView recyclerView = findViewById( R.id.recyclerView );
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout( RecyclerViewWrapper.newLinearVertical( getActivity() ) )
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5F, Lang.rcolor("#cccccc")).drawFirstItemTop(false).headerCountToIgnore(1))
                .adapter(template);

        // Refresh calls loadData with isLoadMore false; load-more calls it with true.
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

    /**
     * The same isLoadMore flag goes to onLoad, getNextPage, and onLoadOk or onLoadError. This
     * keeps the wrapper treating the result as the same kind of load it started.
     */
    private void loadData(final boolean isLoadMore){
        listDataWrapper.onLoad(isLoadMore);
        AgentApi.getBroadcasterList(listDataWrapper.getNextPage(isLoadMore), new BaseHttpCallback<List<BroadcasterModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<BroadcasterModel> data) {
                if(success){
                    listDataWrapper.onLoadOk(data, isLoadMore);
                }else{
                    // On failure, the wrapper receives the reason from FailInfo.
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

    /**
     * Row template whose isForViewType matches only BroadcasterModel items.
     */
    public class BroadcastTemplate extends AyoItemTemplate {

        boolean isFan = false;

        public BroadcastTemplate(Activity activity, boolean isFan, OnItemClickCallback callback) {
            super(activity, callback);
            this.isFan = isFan;
        }

        @Override
        public boolean isForViewType(Object item, int beforeHeaderCounts) {
            return item instanceof BroadcasterModel;
        }

        @Override
        public void onBindViewHolder(Object origin, int index, AyoViewHolder holder) {
            BroadcasterModel m = (BroadcasterModel) origin;
            ImageView iv_avatar = (ImageView) holder.id(R.id.iv_avatar);
            ImageView iv_gender = (ImageView) holder.id(R.id.iv_gender);
            TextView tv_name = (TextView) holder.id(R.id.tv_name);
            TextView tv_detail = (TextView) holder.id(R.id.tv_detail);

            Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(m.getAvatar()));
            AppUtils.text(tv_name, m.getNickName());
            // A sex value of 0 shows ic_gender_nv1; any other value, including unexpected codes,
            // shows ic_gender_nan1.
            if(m.getSex() == 0) iv_gender.setImageResource(R.drawable.ic_gender_nv1);
            else iv_gender.setImageResource(R.drawable.ic_gender_nan1);

            // A listener is set on each bind, so the captured m is the model this row is showing
            // at that time.
            AppUtils.setOnClick(tv_detail, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // Passes the broadcaster's uid and createTime to the detail screen.
                    getActivity().startActivity(BroadcasterDetailUI.getStartIntent(BroadcastListUI.this.getActivity2(), m.getUid(), m.getCreateTime()));
                }
            });
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_broadcast;
        }
    }

    /**
     * Fills the header views from AgentApi.getUnionInfo. activity and root must be set before
     * loadData, which reads views from root at once.
     */
    private static final class HeaderWrapper {
        private Activity activity;
        private View root;

        public void loadData(){
            // Views are looked up before the request, so the callback can use them.
            ImageView iv_u_avatar = root.findViewById(R.id.iv_u_avatar);
            ImageView iv_u_qrcode = root.findViewById(R.id.iv_u_qrcode);
            ImageView iv_bg = root.findViewById(R.id.iv_bg);
            TextView tv_u_name = root.findViewById(R.id.tv_u_name);
            TextView tv_u_info = root.findViewById(R.id.tv_u_info);

            AgentApi.getUnionInfo(new BaseHttpCallback<UnionModel>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo info, UnionModel data) {
                    if(success){
                        Glides.setImageUri(activity, iv_u_avatar, AppUtils.getImageUrl(data.getAvatar()));
                        // If there is no background image value, the bundled bg_union1 drawable is
                        // shown instead.
                        if(Lang.isNotEmpty(data.getBackImg())){
                            Glides.setImageUri(activity, iv_bg, AppUtils.getImageUrl(data.getBackImg()));
                        }else{
                            iv_bg.setImageResource(R.drawable.bg_union1);
                        }
                        AppUtils.text(tv_u_name, data.getName());
                        AppUtils.text(tv_u_info, data.getRemarks());

                        // The QR icon is wired only after a successful load, because it passes the
                        // loaded UnionModel to UnionQrcodeUI. If the load fails, tapping the icon
                        // does nothing here.
                        AppUtils.setOnClick(iv_u_qrcode, new MyOnClickCallback() {
                            @Override
                            public void onClick(View v) {
                                activity.startActivity(UnionQrcodeUI.getStartIntent(activity, data));
                            }
                        });
                    }
                }
            });
        }
    }

    private static final class DataHolder {

    }
}
