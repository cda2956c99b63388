/*
 * Starts a one-to-one voice or video call. If no room id is given, it first asks the server to
 * create a room. For the caller, it then sends a call-request chat message carrying the room id
 * and the sender's avatar, nickname and gender as JSON. It builds the local profile from the
 * logged-in user's info and the other party's profile from a refreshed contact lookup. The call
 * screen opens only after that lookup returns a contact.
 */
package com.melrimex.en.app.live;

import android.content.Context;

import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.api.GiftApi;
import com.melrimex.en.app.chat.UserRefresher;
import com.melrimex.en.app.chat.bean.AVMsgBody;
import com.app.core.prompt.Toaster;
import com.github.dralarel.support.AppSupport;

import java.util.UUID;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.ChatSendCallback;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.torbevo.live.ui.AvChatViewActivity;

/**
 * 聊天房间Helper
 */
public class AvChatHelper//1v1房间分配
{
    /**
     * 开始1v1房间
     */
    public static void startChat1On1(Context context, boolean isCaller, String uid, boolean isVideoChat, String roomId, String from) {
        // An empty roomId means a room must be created first; if creation fails, the server's
        // reason is toasted and no call starts.
        if(Lang.isEmpty(roomId)){
            GiftApi.create1on1Room(uid, new BaseHttpCallback<String>(){
                @Override
                public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String newRoomId) {
                    if(isSuccess){
                        // The server-issued id is used from here on, so the request message and
                        // the call screen both refer to the same room.
                        start(context, isCaller, uid, isVideoChat, newRoomId, from);
                    }else{
                        Toaster.toastLong(failInfo.reason);
                    }
                }
            });
        }else{
            start(context, isCaller, uid, isVideoChat, roomId, from);
        }
    }

    private static void start(Context context, boolean isCaller, String uid, boolean isVideoChat, String roomId, String from) {
        // Only the caller sends the request. It is sent before the other party's profile is
        // fetched, so it goes out even if that lookup later fails.
        if(isCaller){//主动发起方
            //发送请求通话Msg
            sendRequestStartMsg(uid, roomId, isVideoChat);
        }

        final AvChatViewActivity.SimpleUserInfo me;
        me = new AvChatViewActivity.SimpleUserInfo();
        me.gender = MyUser.user().getUserInfo().getSex();
        me.headImage = AppUtils.getImageUrl(MyUser.user().getUserInfo().getAvatar());
        me.name = MyUser.user().getUserInfo().getNickName();


        final AvChatViewActivity.SimpleUserInfo talker;
        talker = new AvChatViewActivity.SimpleUserInfo();
        // The call screen opens only inside this callback and only for a non-null contact;
        // otherwise a toast is shown and nothing opens.
        UserRefresher.getDefault().tryToRefreshUserInfo(uid, new UserRefresher.Callback() {
            @Override
            public void onFinish(WxDbContactModel userInfo) {
                if(userInfo == null) {
                    Toaster.toastLong("获取用户信息失败");
                }else{
                    talker.name = userInfo.getNickname();
                    talker.headImage = AppUtils.getImageUrl(userInfo.getHeadimg());
                    talker.gender = userInfo.getGender();

                    AvChatViewActivity.start(context, isCaller, uid, roomId, isVideoChat, me, talker, from);
                }
            }
        });
    }

    /*------------------------以下是发出消息，触发通话用------------------*/
    //"请求通话"通知消息
    public static void sendRequestStartMsg(String uid, String roomId, boolean isVideoChat)
    {
        // 22: 视频通话, 21: 语音通话
        int type = isVideoChat? 22 : 21;
        sendAvChatMsg(uid, roomId, type);
    }
    /**
     * Addresses the message to uid from the current user's uid and sends it through the chat
     * center. The send callback takes no action on success or failure.
     */
    public static void sendAvChatMsg(String uid, String roomId, int type)
    {
        ImMsg msg = new ImMsg();
        // The message id is a random UUID with its hyphens removed, giving 32 hex characters.
        msg.setId(UUID.randomUUID().toString().replace("-",""));
        msg.setToUid(uid);
        msg.setUid(MyUser.getUid());

        AVMsgBody content = new AVMsgBody();
        content.setRoomId(roomId);
        content.setAvatar(MyUser.user().getUserInfo().getAvatar());
        content.setNickname(MyUser.user().getUserInfo().getNickName());
        content.setGender(MyUser.user().getUserInfo().getSex());

        // The body is the serialized AVMsgBody, so the receiver gets the room id together with the
        // sender's display details.
        msg.setContent(AppSupport.jsonSupport.toJson(content));
        msg.setMediaUrl("");
        msg.setType(type);
        ChatCenter.getDefault().sendMsg(msg, new ChatSendCallback() {
            @Override
            public void onSendFinish(boolean isSuccess, ImMsg msg, WxDbChatModel chatModel, String extra)
            {

            }
        });
    }

    public static String createRoomId()
    {
        return null;
    }

}
