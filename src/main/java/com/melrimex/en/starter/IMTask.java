/*
 * Starter step that gives ChatCenter the app's user and message rules. Its ProfileSupport answers
 * login state and identity from MyUser and loads profiles through UserRefresher, passing the
 * refreshed contact back to the chat kit under the uid it asked for. Its ImMsgFilter treats every
 * message type as relevant: it always asks for a profile fetch, a conversation refresh and a
 * database save, and it uses the push content as the short preview text.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.MyUser;
import com.melrimex.en.app.chat.UserRefresher;

import org.torbevo.AssocArray;
import org.torbevo.im.kit.ChatCenter;
import org.torbevo.im.kit.ImMsgFilter;
import org.torbevo.im.kit.ProfileCallback;
import org.torbevo.im.kit.ProfileSupport;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class IMTask extends StarterTask {

    public static final IMTask INSTANCE = new IMTask(null);

    public IMTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        ChatCenter.getDefault().setProfileSupport(new ProfileSupport() {
            @Override
            public void getProfile(String uid, ProfileCallback callback) {
                // The callback used inside is the ProfileCallback parameter; it is answered from
                // UserRefresher's callback with the uid that was requested and the contact that
                // UserRefresher supplies.
                UserRefresher.getDefault().tryToRefreshUserInfo(uid, new UserRefresher.Callback() {
                    @Override
                    public void onFinish(WxDbContactModel user) {
                        callback.onFinish(uid, user);
                    }
                });
            }

            @Override
            public boolean isLogin() {
                return MyUser.isLogin();
            }

            @Override
            public String getCurrentUid() {
                return MyUser.getUid();
            }

            @Override
            public boolean isMe(String uid) {
                return MyUser.isMe(uid);
            }
        });
        ChatCenter.getDefault().setImMsgFilter(new ImMsgFilter() {
            @Override
            public String getSimpleMsg(ImMsg msg) {
                // The preview is exactly the message's push content, so a message carrying no push
                // content has whatever getPushContent returns as its preview.
                return msg.getPushContent();
            }

            @Override
            public boolean shouldFetchProfile(int msgType) {
                // This and the next two checks return true for every msgType, so no type is
                // filtered out.
                return true;
            }

            @Override
            public boolean shouldRefreshConversation(int msgType) {
                return true;
            }

            @Override
            public boolean shouldSaveToDB(int msgType) {
                return true;
            }
        });
        callback.onFinish("", true, null, null);
    }
}
