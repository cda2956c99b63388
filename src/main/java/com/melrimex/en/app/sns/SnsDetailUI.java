/*
 * Detail screen for one post. The launching intent carries the post id and the post itself as
 * JSON, which is shown in SnsView without another request, while the comments load through
 * CommentApi into a pull-to-refresh list. Tapping the input bar starts a top-level comment and
 * tapping a comment starts a reply. Both go through startComment, which stores the parent id in
 * dataHolder before opening the input dialog. A successful comment reloads the whole list.
 */
package com.melrimex.en.app.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.CommentApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.common.InputDialog;
import com.melrimex.en.model.CommentModel;
import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

public class SnsDetailUI extends MyBaseActivity {

    /**
     * pid is the parent id for the next comment: 0 for a top-level comment, otherwise the tapped
     * comment's id.
     */
    private static final class DataHolder {
        private String from;
        private long snsId;
        private SnsDetailModel sns;
        private long pid;
    }

    TitleBarWrapper titleBar;
    SnsView snsView;
    TextView tv_input;

    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;

    DataHolder dataHolder = new DataHolder();

    /**
     * The post travels as a JSON string and is parsed back with JsonUtils in onCreate2, so
     * SnsDetailModel has to survive that round trip.
     */
    public static Intent getStartIntent(Context context, long id, SnsDetailModel sns){
        Intent intent = new Intent(context, SnsDetailUI.class);
        intent.putExtra("snsId", id);
        intent.putExtra("sns", JsonUtils.toJson(sns));
        return intent;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_sns_detail;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // snsId drives the comment requests, while sns only feeds the header view.
        dataHolder.snsId = Lang.rlong(getIntent(), "snsId");
        dataHolder.sns = JsonUtils.parse(Lang.rstring(getIntent(), "sns"), SnsDetailModel.class);
        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "聊聊详情");


        snsView = findViewById(R.id.snsView);
        snsView.setData(dataHolder.sns, false);

        tv_input = findViewById(R.id.tv_input);
        AppUtils.setOnClick(tv_input, new MyOnClickCallback(){
            @Override
            public void onClick(View v) {
                startComment(0);
            }
        });


        initRecyclerView();
        loadData(false);
    }


    private void initRecyclerView(){
        CommentTemplate t1 = new CommentTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                CommentModel comment = (CommentModel)data;
                startComment(comment.getId());
            }
        });

        XRecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The dividers skip one header item and draw nothing above the first item.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#f2f2f2"))
                        .drawFirstItemTop(false)
                        .headerCountToIgnore(1))
                .adapter(t1);

        // Pull-to-refresh is on and load-more is off, so the refresh path, loadData(false), is the
        // usual trigger; getCommentList takes no page argument.
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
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


    private void loadData(final boolean isLoadMore){
        // The wrapper is told that a load started before the request goes out. The same isLoadMore
        // flag comes back on success or error, so the wrapper can end the matching state.
        listDataWrapper.onLoad(isLoadMore);

        CommentApi.getCommentList(dataHolder.snsId, new BaseHttpCallback<List<CommentModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo info, List<CommentModel> realData) {
                if(ok){
                    listDataWrapper.onLoadOk(realData, isLoadMore);
                }else{
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }


    private void startComment(long pid){
        // pid is stored in dataHolder and read only when the dialog submits, so the most recent
        // startComment call decides the parent.
        dataHolder.pid = pid;
        InputDialog.start(getActivity2(), "", 140, new InputDialog.OnSubmitClickCallback() {
            @Override
            public void onSubmitClicked(Object object) {
                // A null result counts as empty, and empty input sends nothing and shows no
                // message.
                String input = object == null ? "" : object.toString();
                if(Lang.isNotEmpty(input)){
                    CommentApi.createComment(dataHolder.snsId, dataHolder.pid, input, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean ok, FailInfo info, String result) {
                            if(ok){
                                Toaster.toastLong("评论成功");
                                // After a successful comment the list reloads as a refresh, so the
                                // new comment appears.
                                loadData(false);
                            }else{
                                Toaster.toastLong(info.reason);
                            }
                        }
                    });
                }
            }
        });
    }


}
