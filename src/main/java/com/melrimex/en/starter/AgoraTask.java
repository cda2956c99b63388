/*
 * Starter step that connects the live audio/video engine to the chat layer. It initialises
 * AgoraLiveCenter, then installs a sender on MsgSupport that turns local "end" and "reject"
 * actions into chat messages of type 25 and 23. It also registers a chat callback that turns
 * incoming messages into local actions: a 1-on-1 audio or video invite either opens a call or gets
 * a busy reply, and types 23, 24 and 25 go to whatever remote-message callback MsgSupport holds at
 * that moment. Success is reported once both hooks are installed, without waiting for any message.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.App;
import com.melrimex.en.app.chat.bean.AVMsgBody;
import com.melrimex.en.app.chat.bean.MsgType;
import com.melrimex.en.app.live.AvChatHelper;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.im.kit.BaseChatCallback;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.live.AgoraLiveCenter;
import org.torbevo.live.MsgSupport;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class AgoraTask extends StarterTask {

    public static final AgoraTask INSTANCE = new AgoraTask(null);

    public AgoraTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        AgoraLiveCenter.getDefault().init(App.app, "YOUR_AGORA_APP_ID");

        // AV chat message types: 21/22 call invites, 23 reject, 24 busy, 25 end
        MsgSupport.getDefault().setMsgSender(new MsgSupport.MsgSender() {
            @Override
            public void send(String mineId, String targetId, String type) {
                // type must be non-null because equals is called on it; any string other than
                // "end" or "reject" sends nothing. The ids go to sendAvChatMsg as (targetId,
                // mineId) in that order.
                if (type.equals("end"))
                    AvChatHelper.sendAvChatMsg(targetId, mineId, 25);
                else if (type.equals("reject"))
                    AvChatHelper.sendAvChatMsg(targetId, mineId, 23);
            }
        });

        // The registration key is built from this task object's hash code plus a fixed "--app"
        // suffix.
        ChatCenter.getDefault().register(hashCode() + "--app", new BaseChatCallback() {
            @Override
            public void onChatReceived(ImMsg msg, WxDbChatModel origin) {
                if (msg.getType() == MsgType.AUDIO_1on1) {
                    // While a call is already active, the caller gets a type-24 busy reply and no
                    // call opens; an empty string is passed where the other branches pass an id.
                    if (AgoraLiveCenter.getDefault().isOnBusy()) {
                        AvChatHelper.sendAvChatMsg(msg.getUid(), "", 24);
                    } else {
                        // The invite content must be JSON that AVMsgBody can be parsed from,
                        // because the room id to join is read from it.
                        AVMsgBody body = JsonUtils.parse(msg.getContent(), AVMsgBody.class);
                        AvChatHelper.startChat1On1(App.app, false, msg.getUid(), false, body.getRoomId(), "收到消息21");
                    }

                } else if (msg.getType() == MsgType.VIDEO_1on1) {
                    if (AgoraLiveCenter.getDefault().isOnBusy()) {
                        AvChatHelper.sendAvChatMsg(msg.getUid(), "", 24);
                    } else {
                        AVMsgBody body = JsonUtils.parse(msg.getContent(), AVMsgBody.class);
                        // Same as the audio branch except the fourth argument is true instead of
                        // false.
                        AvChatHelper.startChat1On1(App.app, false, msg.getUid(), true, body.getRoomId(), "收到消息22");
                    }
                } else if (msg.getType() == 23) {
                    // The callback is fetched again and null-checked for each message, so reject,
                    // busy and quit messages that arrive while none is set are dropped.
                    if (MsgSupport.getDefault().getOnRemoteMsgCallback() != null)
                        MsgSupport.getDefault().getOnRemoteMsgCallback().onReject();
                } else if (msg.getType() == 24) {
                    if (MsgSupport.getDefault().getOnRemoteMsgCallback() != null)
                        MsgSupport.getDefault().getOnRemoteMsgCallback().onBusy();
                } else if (msg.getType() == 25) {
                    if (MsgSupport.getDefault().getOnRemoteMsgCallback() != null)
                        MsgSupport.getDefault().getOnRemoteMsgCallback().onQuit();
                }
            }
        });
        callback.onFinish("", true, null, null);
    }
}
