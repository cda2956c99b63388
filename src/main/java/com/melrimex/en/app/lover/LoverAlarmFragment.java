/*
 * Fragment that lists a lover space's alarms in a pull-to-refresh list whose first row is an add
 * entry. loadData requests a page from the server and passes the rows to XRecyclerViewDataWrapper,
 * which drives the list. A first-page load puts a String marker before the alarm models, and the
 * two item templates tell the rows apart by their type. The list reloads on pull to refresh, after
 * a successful delete, and on each AlarmCreateEvent that arrives between onCreate2 and onDestroy2.
 */
package com.melrimex.en.app.lover;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.lover.support.AlarmCreateEvent;
import com.melrimex.en.model.LoverAlarmModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.AyoViewHolder;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoverAlarmFragment extends MyBaseFragment {

    /**
     * The space id travels in the arguments bundle, so it stays with the fragment. onCreate2 reads
     * it back under the same key.
     */
    public static LoverAlarmFragment newInstance(String spaceId){
        Bundle bundle = new Bundle();
        bundle.putString("spaceId", spaceId);
        LoverAlarmFragment fragment = new LoverAlarmFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final class DataHolder{
        String spaceId;
    }

    DataHolder dataHolder = new DataHolder();
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_lover_alarm_list;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        // Order matters: initRecyclerView must create the wrappers before loadData calls into
        // listDataWrapper.
        dataHolder.spaceId = Lang.rstring(getArguments(), "spaceId");
        initRecyclerView();
        loadData(false);
        // From here until onDestroy2 unregisters, each AlarmCreateEvent starts a fresh first-page
        // load on the main thread.
        AppUtils.eventRegister(this);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlarmCreateEvent e){
        loadData(false);
    }

    private void initRecyclerView(){
        LoverAlarmTemplate listTemplate = new LoverAlarmTemplate(getActivity2(), new OnItemClickCallback(){
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                LoverAlarmModel model = (LoverAlarmModel) data;
            }
        });
        // Tapping the add row opens the create screen for the same space. A successful create
        // there posts an AlarmCreateEvent, which reloads this list.
        CreateTemplate createTemplate = new CreateTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                startActivity(LoverAlarmCreateUI.getStartIntent(getActivity2(), dataHolder.spaceId));
            }
        });
        XRecyclerView listUI = (XRecyclerView)findViewById(R.id.recyclerView);
        // The adapter gets both templates, and each row takes the template whose isForViewType
        // accepts its data: the String marker goes to CreateTemplate and models go to
        // LoverAlarmTemplate.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), listUI)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity())) //RecyclerView的LayoutManager
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity2(), 25, Color.TRANSPARENT).drawFirstItemTop(false).headerCountToIgnore(1)) //RecyclerView的分割线
                .adapter(listTemplate, createTemplate)
                ;

        // Pull-to-load-more is turned off below, so refresh is the enabled gesture here, and it
        // reloads the first page.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd(){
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
                .setPullToLoadMoreEnbale(false)
        ;
    }

    private void loadData(boolean loadMore){
        // The wrapper is told before the request whether this load appends a page, and getNextPage
        // supplies the page argument from the same flag.
        listDataWrapper.onLoad(loadMore);
        LoverApi.getAlarmList(dataHolder.spaceId, listDataWrapper.getNextPage(loadMore), new BaseHttpCallback<List<LoverAlarmModel>>(){
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<LoverAlarmModel> models) {
                if(success){
                    List<Object> datas = new ArrayList<>();
                    // Only first-page results get the empty-string marker, so the add row appears
                    // once, at the top. For example, two models on refresh give three rows with
                    // the marker first. A null model list still yields the marker alone.
                    if(!loadMore)
                        datas.add("");
                    if(models != null)
                        datas.addAll(models);
                    listDataWrapper.onLoadOk(datas, loadMore);
                }else{
                    // On failure the wrapper gets the same loadMore flag and the server's reason
                    // text.
                    listDataWrapper.onLoadError(loadMore, failInfo.reason);
                }
            }
        });
    }

    private class CreateTemplate extends AyoItemTemplate {

        public CreateTemplate(Activity activity, OnItemClickCallback onItemClickCallback) {
            super(activity, onItemClickCallback);
        }

        @Override
        public boolean isForViewType(Object data, int position) {
            // Any String row matches, and in this list that is only the marker added by loadData;
            // the add row needs no binding.
            return data instanceof String;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_annuversary_create3;
        }

        @Override
        public void onBindViewHolder(Object data, int position, AyoViewHolder viewHolder) {

        }
    }

    public class LoverAlarmTemplate extends AyoItemTemplate{

        public LoverAlarmTemplate(Activity activity, OnItemClickCallback callback){
            super(activity, callback);
        }

        @Override
        public boolean isForViewType(Object data, int position) {
            return data instanceof LoverAlarmModel;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_alarm;
        }

        @Override
        public void onBindViewHolder(Object data, int position, AyoViewHolder viewHolder) {
            // Binds one alarm. Its content becomes the title, and its creation time, divided by
            // 1000 as on the create screen, is shown as "yyyy-MM-dd HH:mm".
            LoverAlarmModel m = (LoverAlarmModel)data;

            viewHolder.id(R.id.section_body);
            viewHolder.id(R.id.tv_add);
            TextView tv_edit = (TextView)viewHolder.id(R.id.tv_edit);
            View iv_delete = viewHolder.id(R.id.iv_delete);
            ImageView iv_flag = (ImageView)viewHolder.id(R.id.iv_flag);
            iv_flag.setImageResource(R.drawable.ic_lover_flag);
            TextView tv_title = (TextView)viewHolder.id(R.id.tv_title);
            TextView tv_time = (TextView)viewHolder.id(R.id.tv_time);

            AppUtils.text(tv_title, m.getContent());
            AppUtils.text(tv_time, Lang.toDate("yyyy-MM-dd HH:mm", m.getCreationTime() / 1000));

            AppUtils.setOnClick(tv_edit, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {

                }
            });
            AppUtils.setOnClick(iv_delete, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    // Only the alarm's creator may delete it. A uid that matches the current user
                    // gets a confirmation dialog, and any other uid gets a toast instead.
                    if(MyUser.isMe(m.getUid())){
                        Prompt.alert(getActivity2(), "确定删除吗？", true, new MyAlertDialog.Callback() {
                            @Override
                            public boolean onRight() {
                                // Confirming sends the delete with the id converted to a string. A
                                // successful delete reloads the first page rather than removing
                                // the row locally.
                                LoverApi.deleteAlarm(m.getId() + "", new BaseHttpCallback<String>(){
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                                        if(success){
                                            loadData(false);
                                        }else{
                                            Toaster.toastLong(failInfo.reason);
                                        }
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onLeft() {
                                return false;
                            }
                        });
                    }else{
                        Toaster.toastLong("无法删除对方创建的闹钟");
                    }
                }
            });
        }
    }

}
