/*
 * Message tab with two lists: conversations read from the local IM database, and a horizontal row
 * of lovers fetched from the server. Both load on creation. Afterwards the conversation list
 * reloads whenever ChatCenter reports a conversation change, unread counts are patched in place,
 * and lovers are refetched on later visibility changes. The chat listener is registered with this
 * fragment as its key and removed in onDestroy2.
 */
package com.melrimex.en.app.chat;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.LoverApi;
import com.melrimex.en.app.MyBaseFragment;
import com.melrimex.en.app.lover.LoverRoomPagerUI;
import com.melrimex.en.app.lover.LoverTemplate;
import com.melrimex.en.model.LoverModel;
import com.app.core.Logs;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.view.TitleBarWrapper;

import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.BaseChatCallback;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.torbevo.view.MyRecyclerView;

public class ConversationFragment extends MyBaseFragment {

    DataHolder dataHolder = new DataHolder();

    private static final class DataHolder {
    }

    TitleBarWrapper titleBar;
    private RecyclerViewWrapper loverWrapper;
    private RecyclerViewWrapper conversationWrapper;
    private XRecyclerViewDataWrapper conversationDataWrapper;

    @Override

    protected int getLayoutId() {
        return R.layout.im_fg_conversation_list;
    }

    public static ConversationFragment newInstance() {
        Bundle args = new Bundle();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        AppUI.handleStatusBar(getActivity2());
        titleBar = AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "消息");
        titleBar.setLeftBackShow(false);

        // The lists must be set up before loading, because loadConversation writes through
        // conversationDataWrapper, which initConversationList creates.
        initConversationList();
        initLoverList();

        loadConversation(false);
        loadLover();

        ChatCenter.getDefault().register(this, new BaseChatCallback() {
            @Override
            public void onConversationChanged(boolean isResort, boolean requestFromMe, ConversationModel meta) {
                super.onConversationChanged(isResort, requestFromMe, meta);
                // Whatever isResort and requestFromMe say, every branch reloads the whole list
                // from ImDB as a fresh first page.
                if (isResort) {
                    loadConversation(false);
                } else {
                    if (requestFromMe) {
                        loadConversation(false);
                    } else {
                        loadConversation(false);
                    }
                }
            }

            @Override
            public void onUnReadCountChanged(String talkerId, int total) {
                super.onUnReadCountChanged(talkerId, total);
                // Patches the models already loaded instead of reloading from ImDB.
                for (int i = 0; i < Lang.count(conversationDataWrapper.getData()); i++) {
                    ConversationModel conversation = (ConversationModel) conversationDataWrapper.getData().get(i);
                    // only the conversation with this talker gets the new count
                    if (talkerId != null && talkerId.equals(conversation.getTalkerId())) {
                        conversation.setUnread(total);
                    }
                }
                // The visible badge is found by its tag, for example "unread-42" for talker 42; if
                // no view carries that tag, nothing more happens. A total of 0 hides the badge,
                // and any other value shows the number.
                TextView unread = (TextView) conversationDataWrapper.getRecyclerView().findViewWithTag("unread-" + talkerId);
                if(unread != null){
                    unread.setVisibility(total==0 ? View.GONE : View.VISIBLE);
                    unread.setText(total + "");
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Unregisters with the same key used in onCreate2, so ChatCenter stops calling this
        // fragment's listener.
        ChatCenter.getDefault().unregister(this);
    }

    private void initConversationList() {
        ConversationTemplate conversationTemplate = new ConversationTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                ConversationModel cons = (ConversationModel) data;
                ImChatActivity.start(getActivity2(), cons.getTalkerId());
            }
        });
        final XRecyclerView list_conversation = (XRecyclerView) findViewById(R.id.list_conversation);
        conversationWrapper = RecyclerViewWrapper.from(getActivity2(), list_conversation)
                .layout(RecyclerViewWrapper.newLinearVertical(getActivity()))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(getActivity(), 0.5f, Lang.rcolor("#eeeeee"))
                        .drawFirstItemTop(false).headerCountToIgnore(0))
                .adapter(conversationTemplate);
        // Refresh and load-more triggers are routed to loadConversation, but both pull gestures
        // are disabled, so loads come only from the calls in this class.
        conversationDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), conversationWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadConversation(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadConversation(true);
            }
        }).setPullToRefreshEnable(false).setPullToLoadMoreEnbale(false);
    }

    private void initLoverList(){
        LoverTemplate loverTemplate = new LoverTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, int position, Object model) {
                LoverModel lover = (LoverModel)model;
                // Only the tapped list position is passed to the pager.
                startActivity(LoverRoomPagerUI.getStartIntent(getActivity2(), position));
            }
        });
        MyRecyclerView list_lover = (MyRecyclerView) findViewById(R.id.list_lover);
        // AppUtils.show is called with false before any data exists; loadLover then sets
        // visibility from the server's response.
        AppUtils.show(list_lover, false);
        loverWrapper = RecyclerViewWrapper.from(getActivity2(), list_lover)
                .layout(RecyclerViewWrapper.newLinearHorizontal(getActivity()))
                .dividerVertical(Lang.dip2px(16))
                .adapter(loverTemplate)
                .notifyDataSetChanged(null);
    }

    private void loadConversation(boolean loadmore) {
        // onLoad and onLoadOk bracket a synchronous ImDB read on the calling thread, and both
        // receive the same loadmore flag.
        conversationDataWrapper.onLoad(loadmore);
        List<ConversationModel> dataFromNet = ImDB.getConversationList();

        // Logs the whole list as pretty JSON on every load.
        Logs.logCommon("会话列表：" + JsonUtils.toJsonPretty(dataFromNet));

        conversationDataWrapper.onLoadOk(dataFromNet, loadmore);
    }

    private void loadLover(){
        LoverApi.getLoverList(new BaseHttpCallback<List<LoverModel>>() {
            @Override
            public void onFinish(AyoRequest ayoRequest, boolean ok, FailInfo failInfo, List<LoverModel> returnValue) {
                // A non-empty result shows the row with the new data. An empty one hides the row
                // but still hands the empty list to the adapter. A failed request hides the row
                // and leaves the adapter's old data in place.
                if(ok){
                    if(Lang.isNotEmpty(returnValue)) {
                        findViewById(R.id.list_lover).setVisibility(View.VISIBLE);
                        loverWrapper.notifyDataSetChanged(returnValue);
                    }else{
                        findViewById(R.id.list_lover).setVisibility(View.GONE);
                        loverWrapper.notifyDataSetChanged(returnValue);
                    }
                }else{
                    findViewById(R.id.list_lover).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean fromCreate) {
        super.onPageVisibleChanged(visible, fromCreate);
        // onCreate2 already loads lovers, so only later changes refetch. visible is not checked,
        // so hiding the page also triggers a fetch.
        if(fromCreate == false){
            loadLover();
        }
    }
}
