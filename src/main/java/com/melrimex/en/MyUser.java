package com.melrimex.en;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.app.core.UserCenter;
import com.app.core.model.AuthTokenModel;

import org.torbevo.core.Lang;

/**
 * The logged-in user and its token, kept in SharedPreferences across runs. user() is null when
 * nobody is logged in.
 */
public class MyUser {
    private static final String SP = "my_user";
    private static final String KEY = "auth_token";

    private static AuthTokenModel user;
    private static boolean loaded;
    private static String savedUid = ""; // the uid as last saved or loaded (callers may change user() in place)

    private static SharedPreferences sp() {
        return App.app.getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    public static synchronized AuthTokenModel user() {
        if (!loaded) {
            loaded = true;
            String json = sp().getString(KEY, null);
            if (json != null) {
                try {
                    user = JSON.parseObject(json, AuthTokenModel.class);
                    savedUid = getUid();
                } catch (Exception e) {
                    user = null;
                }
            }
        }
        return user;
    }

    public static boolean isLogin() {
        AuthTokenModel u = user();
        return u != null && Lang.isNotEmpty(u.getAccess_token());
    }

    public static String getToken() {
        AuthTokenModel u = user();
        return u == null || u.getAccess_token() == null ? "" : u.getAccess_token();
    }

    public static String getUid() {
        AuthTokenModel u = user();
        if (u == null) return "";
        if (u.getUserInfo() != null && Lang.isNotEmpty(u.getUserInfo().getUid())) return u.getUserInfo().getUid();
        return u.getUserId() == null ? "" : u.getUserId();
    }

    public static boolean isMe(String uid) {
        return Lang.isNotEmpty(uid) && uid.equals(getUid());
    }

    /**
     * Saves m as the current user; null logs out locally (no notice). A first save after being
     * logged out notifies login, and so does the save that first brings a new user's uid (the
     * login listeners need it); later saves notify a user info change.
     */
    public static void refreshUser(AuthTokenModel m) {
        boolean wasLogin, hadUid;
        synchronized (MyUser.class) {
            wasLogin = isLogin();
            hadUid = Lang.isNotEmpty(savedUid);
            if (m != null && m.getUserInfo() != null && Lang.isEmpty(m.getUserId())) {
                m.setUserId(m.getUserInfo().getUid());
            }
            user = m;
            loaded = true;
            savedUid = getUid();
            if (m == null) {
                sp().edit().remove(KEY).apply();
            } else {
                sp().edit().putString(KEY, JSON.toJSONString(m)).apply();
            }
        }
        if (m == null) return;
        if (wasLogin && (hadUid || Lang.isEmpty(getUid()))) {
            UserCenter.getDefault().notifyUserInfoChanged(m);
        } else if (isLogin()) {
            UserCenter.getDefault().notifyLogin(m);
        }
    }
}
