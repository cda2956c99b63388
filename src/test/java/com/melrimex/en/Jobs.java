package com.melrimex.en;

import com.app.core.model.AuthTokenModel;
import com.app.core.model.UserInfo2Model;
import com.app.core.model.UserInfoModel;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.app.account.LoginUI;
import com.melrimex.host.Host;
import com.alibaba.fastjson.JSON;
import com.melrimex.stub.server.StandInServer;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/** Shared steps of the job tests: what a person does before the job itself starts. */
public final class Jobs {
    private Jobs() {}

    /** Logs in on LoginUI with the SMS code the stand-in server sent to this phone. */
    public static void login(Host h, String phone) {
        // The code countdown is app-wide and outlives a test's looper: the person waits it out.
        com.melrimex.en.utils.PhoneCodeGlobalCountDown.INSTANCE.cancel();
        h.open(LoginUI.class);
        h.waitIdle();
        h.type("et_account", phone);
        h.click("tv_get_code");
        h.waitIdle();
        h.type("et_code", StandInServer.lastSmsCode(phone));
        h.click("btn_login");
        h.waitIdle();
    }

    /** As when the app's process starts again: its screens are gone, and MyUser's user in memory too (read back from what it saved). */
    public static void restart(Host h) {
        for (android.app.Activity a : h.activities()) a.finish();
        h.waitIdle();
        try {
            java.lang.reflect.Field loaded = MyUser.class.getDeclaredField("loaded"), user = MyUser.class.getDeclaredField("user");
            loaded.setAccessible(true);
            user.setAccessible(true);
            loaded.setBoolean(null, false);
            user.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in and saves a profile through the two calls InfoEditUI's submit makes (the profile job is tested on its own). */
    public static void loginWithProfile(Host h, String phone, String nick) {
        login(h, phone);
        UserInfo2Model m = new UserInfo2Model();
        m.setNickName(nick);
        m.setAvatar("avatar.png");
        m.setSex(1);
        m.setHeight(170);
        m.setSignature("hi");
        ProfileApi.updateUserInfo(m, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo fail, String s) {
                ProfileApi.getUserInfoForMyself(new BaseHttpCallback<UserInfoModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean ok, FailInfo fail, UserInfoModel user) {
                        AuthTokenModel t = MyUser.user();
                        t.setUserInfo(user);
                        MyUser.refreshUser(t);
                    }
                });
            }
        });
        h.waitIdle();
    }

    /** Home as a person sees it: the nearby page takes the position and, when it shows someone, brings up the
     *  first-use guide (FloatHome1Activity, FloatHome2Activity), which the person taps through. */
    public static void home(Host h) {
        h.open(com.melrimex.en.app.launcher.HomeUI.class);
        h.waitIdle();
        guide(h);
    }

    /** Taps through the first-use guide when it shows. */
    public static void guide(Host h) {
        while (h.currentActivity().getClass().getSimpleName().startsWith("FloatHome")) {
            h.click("body");
            h.waitIdle();
        }
    }

    /** A small PNG picture in the app's files dir, as a picture on the phone would be. */
    public static java.io.File picture(String name) {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(android.graphics.Color.rgb(200, 120, 40));
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Puts these small files into the phone's photo store, as pictures (PNG) and videos (.mp4, bytes only) taken before. */
    public static void photos(Host h, String... names) {
        for (String n : names) {
            try {
                java.io.File f = n.endsWith(".mp4") ? new java.io.File(h.app().getFilesDir(), n) : picture(n);
                if (n.endsWith(".mp4")) java.nio.file.Files.write(f.toPath(), new byte[4096]);
                h.photo(f);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** On the app's picture or video list (PhotoListActivity, VideoListActivity), ticks these files of the photo store
     *  and taps "完成", as a person does. */
    public static void pickPhotos(Host h, String... names) {
        h.current(org.torbevo.imagepicker.PhotoListActivity.class);
        h.waitIdle(); // the list reads the store
        for (String n : names) h.tick(n);
        h.click("完成");
        h.waitIdle();
    }

    /** Another person, made on the server through its own routes as their phone would: SMS log-in, a profile
     *  (sex 0 woman / 1 man, age in years), a position. Returns the uid. */
    public static String person(String phone, String nick, int sex, int age, double lat, double lon) {
        call("GET", "/auth/send/login/" + phone, null, null);
        String tk = call("POST", "/auth/login/code", null, "{\"phone\":\"" + phone + "\",\"code\":\""
                + StandInServer.lastSmsCode(phone) + "\"}").getJSONObject("data").getString("token");
        TOKENS.put(phone, tk);
        long birthday = System.currentTimeMillis() - age * 365 * 86_400_000L - 30 * 86_400_000L;
        call("PUT", "/user/info", tk, "{\"nickName\":\"" + nick + "\",\"sex\":" + sex + ",\"birthday\":" + birthday
                + ",\"avatar\":\"avatar.png\"}");
        call("GET", "/user/nearby/list?refresh=true&position=true&lat=" + lat + "&lon=" + lon, tk, null);
        return call("GET", "/user/info", tk, null).getJSONObject("data").getString("uid");
    }

    private static final java.util.Map<String, String> TOKENS = new java.util.HashMap<>();

    /** What that person's phone asks the server (a person made by person()); the answer's data. */
    public static Object as(String phone, String method, String path, String json) {
        return call(method, path, TOKENS.get(phone), json).get("data");
    }

    private static com.alibaba.fastjson.JSONObject call(String method, String path, String token, String json) {
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url("https://api.example" + path);
        if (token != null) b.header("Authorization", "Bearer " + token);
        b.method(method, json == null ? null : okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), json));
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(b.build()).execute()) {
            com.alibaba.fastjson.JSONObject o = JSON.parseObject(r.body().string());
            if (o.getIntValue("code") != 200) throw new IllegalStateException(path + ": " + o.getString("msg"));
            return o;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
