/*
 * Lets the user pick a gift from a catalog grid and pay to send it to the user in "uid", then
 * announces the gift in a chat or a live room, depending on where the screen was opened. Tapping
 * an item stores it in currentGift and opens GiftSendConfirmDialog. Confirming builds a PayInfo
 * with a fresh local id and starts PayActivity. A PayFinishEvent carrying that id dismisses the
 * dialog and, for "chat", sends a GIFT IM message or, for "room", a live-room message. The
 * recipient's profile loads on its own and fills the header and its buttons.
 */
package com.melrimex.en.app.gift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.GiftApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.app.chat.bean.MsgType;
import com.melrimex.en.app.live.AvChatHelper;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.en.app.wallet.PayFinishEvent;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.GiftModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.model.RoomImGift;
import com.melrimex.en.model.RoomImMsg;
import com.melrimex.en.model.RoomImUser;
import com.melrimex.en.model.SimpleUserInfo;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.ImCenter;
import org.torbevo.im.ImSendCallback;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.ChatSendCallback;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftSendUI extends MyBaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.ac_gift_send;
    }

    final static class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;
    }

    /**
     * uid is the recipient; from is "personal", "chat" or "room", as set by the start-intent
     * factories; roomNo is non-empty only for the room entry point.
     */
    private final static class DataHolder {
        String uid;
        String from;
        String roomNo;
    }

    DataHolder dataHolder = new DataHolder();
    /**
     * Kept so onEvent can dismiss the dialog after payment; it is set only once a gift has been
     * tapped.
     */
    GiftSendConfirmDialog giftSendConfirmDialog;
    private RecyclerViewWrapper listUIWrapper;
    private XRecyclerViewDataWrapper listDataWrapper;
    /**
     * The gift being sent. sendGift, sendRoomGiftMsg and sendGiftImMsg all read it, so a tap must
     * set it before any confirm.
     */
    private GiftModel currentGift;
    /**
     * The recipient profile; it stays null until the setupUserInfo request succeeds, and
     * prepareToSend copes with null.
     */
    UserInfoModel user;

    public static Intent getStartIntent(Context c, String uid) {
        return getStartIntent(c, uid, "personal", "");
    }

    public static Intent getStartIntentFromChat(Context c, String uid) {
        return getStartIntent(c, uid, "chat", "");
    }

    public static Intent getStartIntentFromRoom(Context c, String uid, String roomNo) {
        return getStartIntent(c, uid, "room", roomNo);
    }

    /**
     * All three extras are always written, with roomNo "" outside the room entry point. A screen
     * opened through getStartIntent gets from "personal", which onEvent treats as neither chat nor
     * room, so no message follows the payment.
     */
    private static Intent getStartIntent(Context c, String uid, String from, String roomNo) {
        Intent i = new Intent(c, GiftSendUI.class);
        i.putExtra("uid", uid);
        i.putExtra("from", from);
        i.putExtra("roomNo", roomNo);
        return i;
    }

    @Override
    protected void onCreate2(View mRootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(mRootView, savedInstanceState);

        dataHolder.uid = Lang.rstring(getIntent(), "uid");
        // The "" defaults keep from and roomNo non-null; onEvent calls equals on from.
        dataHolder.from = Lang.rstring(getIntent(), "from", "");
        dataHolder.roomNo = Lang.rstring(getIntent(), "roomNo", "");

        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "赠送礼物");

        // initRecyclerView must run before loadData, which uses the data wrapper it creates.
        initRecyclerView();
        loadData(false);

        // Stays registered until onDestroy2. Any PayFinishEvent that arrives before a confirm is
        // ignored because payInfo is still null.
        AppUtils.eventRegister(this);

        // Runs in parallel with the catalog load; a gift can be tapped before the profile arrives.
        setupUserInfo();
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppUtils.eventUnregister(this);
    }

    /**
     * On failure, the reason is only shown as a toast, so the header stays empty and user stays
     * null.
     */
    private void setupUserInfo() {
        ProfileApi.getSimpleUserInfo(dataHolder.uid, new BaseHttpCallback<UserInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, UserInfoModel result) {
                if (success) {
                    setupUserInfo(result);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Stores the profile, fills the avatar and name, and sets the button listeners. These
     * listeners are attached only after the profile has loaded.
     */
    private void setupUserInfo(UserInfoModel data) {
        user = data;
        ImageView ivAvatar = id(R.id.iv_avatar);
        TextView tvName = id(R.id.tv_name);
        Glides.setImageUri(getActivity(), ivAvatar, AppUtils.getImageUrl(data.getAvatar()));
        AppUtils.text(tvName, data.getNickName());

        AppUtils.setOnClick(id(R.id.btn_option_video), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Uses the uid from the loaded profile, not dataHolder.uid.
                AvChatHelper.startChat1On1(getActivity2(), true, data.getUid(), true, null, "礼物页面点击");
            }
        });

        AppUtils.setOnClick(id(R.id.btn_option_chat), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                ImChatActivity.start(getActivity2(), data.getUid());
            }
        });

        AppUtils.setOnClick(id(R.id.btn_option_follow), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initRecyclerView() {
        // The tap records the gift before opening the dialog, because sendGift runs later from the
        // dialog callback and reads currentGift.
        Gift1Template template = new Gift1Template(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                GiftModel gift = (GiftModel) data;
                currentGift = gift;
                prepareToSend(gift);
            }
        });

        XRecyclerView recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 3))
                .addItemDecoration(new SimpleGridDivider(getActivity())
                        .dividerLeft(Lang.dip2px(15), 0)
                        .dividerRight(Lang.dip2px(15), 0)
                        .dividerVerticalLine(Lang.dip2px(10), 0)
                        .dividerHorizontalLine(Lang.dip2px(10), 0)
                        .headerCount(1)
                        .footerCount(1)
                )
                .adapter(template);

        // Unlike the history lists, pull-to-load-more is off here, so gestures reach loadData only
        // with isLoadMore false.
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
                .setPullToLoadMoreEnbale(false)
        ;
    }

    /**
     * Builds the recipient card for the dialog. If the profile has not loaded yet, the avatar and
     * name stay unset and only the uid is filled.
     */
    private void prepareToSend(GiftModel gift) {

        SimpleUserInfo u = new SimpleUserInfo();
        if (user != null) {
            u.setAvatar(user.getAvatar());
            u.setName(user.getNickName());
        }
        u.setUid(dataHolder.uid);

        giftSendConfirmDialog = GiftSendConfirmDialog.start(getActivity2(), u, gift, new GiftSendConfirmDialog.OnSendConfirmCallback() {
            @Override
            public void onConfirm() {
                sendGift();
            }
        });
    }

    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        int page = listDataWrapper.getNextPage(isLoadMore);
        // The catalog arrives as CommonProductModel and is copied field by field into GiftModel,
        // the type the item click handler casts to.
        GiftApi.getGiftList(page, new BaseHttpCallback<List<CommonProductModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, List<CommonProductModel> result) {
                if (success) {
                    List<GiftModel> gifts = new ArrayList<>();
                    for (int i = 0; i < Lang.count(result); i++) {
                        GiftModel m = new GiftModel();
                        m.setId(result.get(i).getId());
                        m.setName(result.get(i).getName());
                        m.setUrl(result.get(i).getUrl());
                        m.setPrice(result.get(i).getPrice());
                        gifts.add(m);
                    }
                    listDataWrapper.onLoadOk(gifts, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, info.reason);
                }
            }
        });
    }

    /**
     * The last payment started from this screen; its local unique id is how onEvent recognizes its
     * own PayFinishEvent.
     */
    PayInfo payInfo = null;
    private void sendGift(){
        payInfo = new PayInfo();
        payInfo.setCount(1);
        payInfo.setType("gift");
        payInfo.setProductId(""+currentGift.getId());
        payInfo.setExtra(dataHolder.uid);
        // The total is count times the unit price in fen, converted to yuan and sent as a string;
        // a count of 1 and a price of 500 give 5 yuan.
        payInfo.setPrice(""+Lang.fen2yuan(payInfo.getCount() * currentGift.getPrice()));
        // Each send gets a new random id, so a PayFinishEvent for an earlier payment, or for one
        // started elsewhere, does not match.
        payInfo.setLocalUniqueId(UUID.randomUUID().toString());
        startActivity(PayActivity.getStartIntent(this, payInfo));
    }

    /**
     * Runs on the main thread because it dismisses a dialog. giftSendConfirmDialog is non-null
     * whenever payInfo is, since payInfo is only created from that dialog's confirm callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayFinishEvent event){
        // only react to the payment started from this screen
        if(event.isSuccess && payInfo != null && payInfo.getLocalUniqueId().equals(event.localUniqueId)){
            giftSendConfirmDialog.dismiss();
            // With from "personal", neither branch runs: the payment succeeds, the dialog closes
            // and the screen stays open.
            if(dataHolder.from.equals("chat")){
                sendGiftImMsg();
            }else if(dataHolder.from.equals("room")){
                sendRoomGiftMsg();
            }
        }
    }

    /**
     * Builds a RoomImMsg for dataHolder.roomNo. The sender comes from MyUser, and the gift is a
     * one-unit copy of currentGift's id, name, price and url. The message is serialized to JSON
     * and sent on the "/im/send2Live" path.
     */
    private void sendRoomGiftMsg() {

        RoomImMsg msg = new RoomImMsg();

        msg.setRoom(dataHolder.roomNo);
        msg.setContent("");
        msg.setType(1031);
        msg.setUser(new RoomImUser(MyUser.getUid(), MyUser.user().getUserInfo().getNickName(), MyUser.user().getUserInfo().getAvatar()));

        RoomImGift g = new RoomImGift();
        g.setId(""+currentGift.getId());
        g.setName(currentGift.getName());
        g.setNum(1);
        g.setPrice(currentGift.getPrice());
        g.setUrl(currentGift.getUrl());
        msg.setGift(g);

        String json = JsonUtils.toJson(msg);
        ImCenter.getDefault().sendMsg("/im/send2Live", json, new ImSendCallback() {
            @Override
            public void onSendFinish(boolean success, String msgUuid, String errorMsg) {

            }
        });
    }

    /**
     * The message id is a UUID with its four dashes removed, 32 hex characters. The content is
     * pretty-printed JSON holding count 1 and the whole currentGift. Once the send finishes,
     * whatever the result, onBackPressed leaves the screen.
     */
    private void sendGiftImMsg(){
        ImMsg msg = new ImMsg();
        msg.setId(UUID.randomUUID().toString().replace("-", ""));
        msg.setToUid(dataHolder.uid);
        msg.setUid(MyUser.getUid());
        msg.setContent(JsonUtils.toJsonPretty(AssocArray.array()
                .add("count", 1)
                .add("gift", currentGift)));
        msg.setMediaUrl("");
        msg.setType(MsgType.GIFT);

        ChatCenter.getDefault().sendMsg(msg, new ChatSendCallback() {
            @Override
            public void onSendFinish(boolean success, ImMsg imMsg, WxDbChatModel chatModel, String errorMsg) {
                 onBackPressed();
            }
        });
    }
}
