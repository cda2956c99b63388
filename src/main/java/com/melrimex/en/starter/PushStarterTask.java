/*
 * Starter step that starts JPush and keeps its alias in line with login state. It registers a push
 * callback that logs every event and sends received and opened notifications to saveMsg. It then
 * sets a fixed tag set, sets the alias to the current uid if a user is already logged in, and
 * registers a UserCenter listener that resets the alias on each later login and logout.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.MyUser;
import com.app.core.Logs;
import com.app.core.UserCenter;
import com.core.android.OnPushActionCallback;
import com.core.android.PushCenter;
import com.core.android.PushMsgModel;

import java.util.Set;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class PushStarterTask extends StarterTask {

    public static final PushStarterTask INSTANCE = new PushStarterTask(null);

    public PushStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        Logs.logCommon("推送：初始化");
        PushCenter.INSTANCE.initJPush(app);
        PushCenter.INSTANCE.addCallback(app, new OnPushActionCallback() {
            @Override
            public void onPushAction(PushMsgModel event) {
                Logs.logCommon("收到推送：" + JsonUtils.toJson(event));
                // rawAction must be non-null, since equals is called on it. Received and opened
                // notifications both go to saveMsg; any other action is only logged.
                if (event.rawAction.equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
                    saveMsg(event);
                } else if (event.rawAction.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                    saveMsg(event);
                }
            }

            @Override
            public void onTagAction(Set<String> tags) {
                Logs.logCommon("推送--tag变化：" + JsonUtils.toJson(tags));
            }

            @Override
            public void onAliasAction(final String alias) {
                Logs.logCommon("推送--alias变化：" + alias);
            }
        });
        Logs.logCommon("推送：设置tag");
        // The same two fixed tags are set on every start, whoever the user is.
        PushCenter.INSTANCE.setTags(Lang.newHashSet("aaa", "bbbb"));
        if (MyUser.isLogin()) {
            Logs.logCommon("推送：设置alias");
            PushCenter.INSTANCE.setAlias(MyUser.getUid());
        }
        // Unlike DbStarterTask, this listener is registered whether or not someone is logged in,
        // so every later login or logout updates the alias.
        UserCenter.getDefault().register(this, new UserCenter.OnLoginStatusChangeListener() {
            @Override
            public void onLogin(Object from) {
                PushCenter.INSTANCE.setAlias(MyUser.getUid());
            }

            @Override
            public void onLogout(Object from) {
                // On logout the alias is set to the fixed value "1" rather than cleared.
                PushCenter.INSTANCE.setAlias("1");
            }

            @Override
            public void onUserInfoChanged(Object from) {
            }
        });
        callback.onFinish("", true, null, null);
    }

    public static void saveMsg(PushMsgModel event) {
    }
}
