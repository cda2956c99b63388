/*
 * Drives a second account for the live tests straight through the server's HTTP API, with no
 * screen involved. login runs the SMS flow: it requests a code, reads the code StandInServer
 * recorded for that phone, exchanges it for a token, sets a nickname and reads back the uid. open
 * then starts a room and keeps its id in room. Every request goes through call, which adds the
 * bearer token when one is given and throws on any reply whose code is not 200.
 */
package com.melrimex.en.app.live;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrimex.stub.server.StandInServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Another user's phone in the live tests: logs in and broadcasts through the server's HTTP API. */
final class LivePeer {
    /**
     * One client shared by every peer and every call, so OkHttp pools connections across them.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    final String uid, token;
    /**
     * Null until open succeeds; it is then set from the reply's data.room.
     */
    String room;

    private LivePeer(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    static LivePeer login(String phone, String nick) throws Exception {
        // Requests the login code that the next step reads back from StandInServer, so it has to
        // run first.
        call("GET", "/auth/send/login/" + phone, null, null);
        String tk = call("POST", "/auth/login/code", null, "{\"phone\":\"" + phone + "\",\"code\":\"" + StandInServer.lastSmsCode(phone) + "\"}")
                .getJSONObject("data").getString("token");
        // Sets the profile with the new token before the uid is read with that same token.
        call("PUT", "/user/info", tk, "{\"nickName\":\"" + nick + "\",\"sex\":2}");
        return new LivePeer(call("GET", "/user/info", tk, null).getJSONObject("data").getString("uid"), tk);
    }

    /** Opens a room near the given place, as its own create screen does. */
    LivePeer open(String title, double lat, double lon) throws Exception {
        room = call("POST", "/live/open", token, "{\"title\":\"" + title + "\",\"cover\":\"cover.png\",\"lat\":" + lat + ",\"lon\":" + lon
                + ",\"location\":\"杭州市\"}").getJSONObject("data").getString("room");
        return this;
    }

    JSONObject get(String path) throws Exception {
        return call("GET", path, token, null);
    }

    /**
     * Sends json as the body, or no body when json is null, since OkHttp refuses a body on GET.
     * Parses the reply and throws with the path and the whole reply unless its code is 200. A
     * reply with no code field reads as 0 and so throws too. try-with-resources closes the
     * response.
     */
    static JSONObject call(String method, String path, String tk, String json) throws Exception {
        Request.Builder b = new Request.Builder().url("https://api.example" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (tk != null) b.header("Authorization", "Bearer " + tk);
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JSONObject o = JSON.parseObject(r.body().string());
            if (o.getIntValue("code") != 200) throw new IllegalStateException(path + ": " + o);
            return o;
        }
    }
}
