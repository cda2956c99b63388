/*
 * Starter step that opens the chat database for the current user. It initialises LitePal. If a
 * user is already logged in it switches at once; if not, it waits for a login event.
 * onCurrentUserChange switches the database by uid and saves the logged-in user's own profile as a
 * contact row.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.App;
import com.melrimex.en.MyUser;
import com.app.core.UserCenter;

import org.torbevo.AssocArray;
import org.torbevo.core.Lang;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.db.LitePalHelper;
import org.torbevo.im.kit.model.WxDbContactModel;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class DbStarterTask extends StarterTask {

    public static final DbStarterTask INSTANCE = new DbStarterTask(null);

    public DbStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        LitePalHelper.init(app);
        if (MyUser.isLogin()) {
            onCurrentUserChange();
        } else {
            // The listener is registered only when nobody is logged in at start, so if a user was
            // already logged in, later logins and logouts do not reach this task.
            UserCenter.getDefault().register(this, new UserCenter.OnLoginStatusChangeListener() {
                @Override
                public void onLogin(Object from) {
                    onCurrentUserChange();
                }

                @Override
                public void onLogout(Object from) {
                    // On logout the database is switched with an empty uid and the same third
                    // argument, 3, as on login.
                    LitePalHelper.switchDBByUser(App.app, "", 3);
                }

                @Override
                public void onUserInfoChanged(Object from) {

                }
            });
        }
        callback.onFinish("", true, null, null);
    }

    public static void onCurrentUserChange() {
        // An empty uid selects no database and saves nothing.
        if (Lang.isNotEmpty(MyUser.getUid())) {
            LitePalHelper.switchDBByUser(App.app, MyUser.getUid(), 3);
            // Saved with type 1; every field comes from MyUser.user().getUserInfo(), which must be
            // non-null whenever the uid is non-empty.
            WxDbContactModel model = new WxDbContactModel();
            model.setUid(MyUser.user().getUserInfo().getUid());
            model.setGender(MyUser.user().getUserInfo().getSex());
            model.setHeadimg(MyUser.user().getUserInfo().getAvatar());
            model.setNickname(MyUser.user().getUserInfo().getNickName());
            model.setType(1);
            ImDB.saveOrUpdate(model);
        }
    }
}
