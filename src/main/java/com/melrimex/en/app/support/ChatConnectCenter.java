/*
 * Keeps the IM websocket connected for the current user and subscribed to that user's message
 * topic. tryToConnectToIM tears down any existing connection, stores the uid, opens a new one and
 * listens for login and logout so it reconnects with the new user or disconnects. A disconnect
 * reported as a heartbeat failure schedules a retry after three seconds, which reconnects only if
 * the IM core reports no connection. The subscription, login listener and retry timer all belong
 * to this single instance.
 */
package com.melrimex.en.app.support;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrimex.en.MyUser;
import com.app.core.UserCenter;
import com.app.core.model.AuthTokenModel;

import org.torbevo.core.Lang;
import org.torbevo.im.ImCenter;
import org.torbevo.im.kit.BaseChatCallback;
import org.torbevo.im.kit.ChatCenter;

public class ChatConnectCenter {

    private static final ChatConnectCenter INSTANCE = new ChatConnectCenter();

    private ChatConnectCenter(){

    }

    public static ChatConnectCenter getDefault(){
        return INSTANCE;
    }


    /**
     * Empty means no user, and startIM then opens nothing.
     */
    private String currentUid = "";
    private long retryInterval = 3*1000;
    private Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the topic is subscribed, so repeated onConnected calls do not subscribe twice;
     * stopIM resets it.
     */
    private boolean isRegistered = false;

    /**
     * 某个地方触发了重新连接，那就打忙连接即可
     */
    public void tryToConnectToIM(String currentUid, String reason){
        // Runs before currentUid is replaced, so the topic unsubscribed is the previous user's,
        // e.g. /user/42/msg when switching away from uid 42.
        stopIM();

        this.currentUid = currentUid;

        //尝试登陆chat
        startIM(reason);

        //监听登录状态，登录后尝试重连，登出后断开
        UserCenter.getDefault().register(hashCode()+"--cc", new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object data) {
                AuthTokenModel authTokenModel = (AuthTokenModel) data;
                // Waits one second after login before reconnecting with the new user id.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToConnectToIM(authTokenModel.getUserId(), "登录成功");
                    }
                }, 1000);
            }

            @Override
            public void onLogout(Object data) {
                // Disconnects but stays registered, so the next login connects again.
                tryToConnectToIM("", "退出登录");
            }

            @Override
            public void onUserInfoChanged(Object data) {
            }
        });
    }

    private void startIM(String reason){
        if(Lang.isNotEmpty(currentUid)){
            String imServer = "wss://im.chat-service.example";
            String token = MyUser.getToken();
            Log.i("im_core", "IM调试-尝试开启--"+reason+"---"+imServer+"/im/conn/websocket");

            //以uid订阅
            String topic = "/user/{uid}/msg";
            String sub = topic.replace("{uid}", currentUid);
            // Drops this instance's earlier chat callback so only one stays registered.
            ChatCenter.getDefault().unregister(this);
            ChatCenter.getDefault().register(this, new BaseChatCallback() {
                @Override
                public void onConnected(boolean success) {
                    super.onConnected(success);

                    Log.i("im_core", "IM调试-尝试注册--"+sub);
                    if(!isRegistered){
                        ChatCenter.getDefault().subscribe(sub);
                        isRegistered = true;
                    }
                }

                @Override
                public void onDisconnected(String reason) {
                    super.onDisconnected(reason);

                    if("heartbeat-fail".equals(reason)){
                        retry();
                    }
                }
            });
            // The auth token is sent as a query parameter on the websocket URL.
            ChatCenter.getDefault().start(imServer+"/im/conn/websocket?token="+token);
        }
    }


    private void retry(){
        // Clears any pending retry, so repeated heartbeat failures keep at most one scheduled.
        retryHandler.removeCallbacksAndMessages(null);
        retryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!ImCenter.getDefault().isConnect()){
                    Log.d("im_core", "尝试重连");
                    tryToConnectToIM(currentUid, "断线重连");
                }
            }
        }, retryInterval);
    }

    private void stopIM(){
        // Any exception during teardown is swallowed, so the connect attempt that follows still
        // goes ahead.
        try {
            isRegistered = false;
            UserCenter.getDefault().unregister(hashCode()+"--cc");
            retryHandler.removeCallbacksAndMessages(null);
            String topic = "/user/{uid}/msg";
            String sub = topic.replace("{uid}", currentUid);
            ChatCenter.getDefault().unregister(this);
            ImCenter.getDefault().unsubscribe(sub);
            ChatCenter.getDefault().stop();
        }catch (Exception e){

        }
    }
}
