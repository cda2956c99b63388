// Host-side helper (not app code): another user on another phone, for the tests and the start command's
// "peer" step. It logs in through the stand-in's HTTP API and talks STOMP on its own WebSocket.
package com.melrimex.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrimex.stub.server.StandInServer;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class ImPeer extends WebSocketListener {
    private static final OkHttpClient HTTP = new OkHttpClient();
    public final String uid, token;
    private final BlockingQueue<String> frames = new LinkedBlockingQueue<>();
    private WebSocket ws;

    private ImPeer(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public static ImPeer login(String phone, String nick) throws Exception {
        call("GET", "/auth/send/login/" + phone, null, null);
        JSONObject d = call("POST", "/auth/login/code", null, "{\"phone\":\"" + phone + "\",\"code\":\"" + StandInServer.lastSmsCode(phone) + "\"}");
        String tk = d.getString("token");
        call("PUT", "/user/info", tk, "{\"nickName\":\"" + nick + "\",\"sex\":1}");
        return new ImPeer(call("GET", "/user/info", tk, null).getString("uid"), tk);
    }

    private static JSONObject call(String method, String path, String tk, String json) throws Exception {
        return callRaw(method, path, tk, json).getJSONObject("data");
    }

    private static JSONObject callRaw(String method, String path, String tk, String json) throws Exception {
        Request.Builder b = new Request.Builder().url("https://api.example" + path)
                .method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        if (tk != null) b.header("Authorization", "Bearer " + tk);
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JSONObject o = JSON.parseObject(r.body().string());
            if (o.getIntValue("code") != 200) throw new IllegalStateException(path + ": " + o);
            return o;
        }
    }

    /** The uid of the user who registered with this phone, or null. */
    public static String uidOfPhone(String phone) {
        for (java.util.Map<String, Object> u : StandInServer.rows("user")) if (phone.equals(u.get("phone"))) return String.valueOf(u.get("uid"));
        return null;
    }

    /** Takes the free emoji pack for the user of this token; its name. */
    public static String claimFreeEmojiPack(String tk) throws Exception {
        JSONObject free = null;
        for (Object o : JSON.parseArray(callRaw("GET", "/common/emoji/album", tk, null).getString("data")))
            if (((JSONObject) o).getIntValue("obtain") == 0) free = (JSONObject) o;
        call("POST", "/common/emoji", tk, "{\"albumId\":\"" + free.getString("id") + "\"}");
        return free.getString("name");
    }

    /** Connects and subscribes to its own topic; waits for CONNECTED. */
    public ImPeer connect() throws Exception {
        ws = HTTP.newWebSocket(new Request.Builder().url("wss://im.chat-service.example/im/conn/websocket?token=" + token).build(), this);
        ws.send("CONNECT\naccept-version:1.2\nheart-beat:0,0\n\n\u0000");
        String f = frames.poll(5, TimeUnit.SECONDS);
        if (f == null || !f.startsWith("CONNECTED")) throw new IllegalStateException("no CONNECTED: " + f);
        ws.send("SUBSCRIBE\nid:0\ndestination:/user/" + uid + "/msg\n\n\u0000");
        return this;
    }

    /** Sends an IM message as the app does (the preview in pushContent). */
    public void send(String toUid, int type, String content, String mediaUrl, String preview) {
        JSONObject m = new JSONObject(true);
        m.put("id", UUID.randomUUID().toString().replace("-", ""));
        m.put("toUid", toUid);
        m.put("content", content);
        m.put("mediaUrl", mediaUrl);
        m.put("type", type);
        m.put("pushContent", preview);
        ws.send("SEND\ndestination:/im/send2user\ncontent-type:application/json\n\n" + m.toJSONString() + "\u0000");
    }

    /** The body of the next MESSAGE frame, or null within the wait. */
    public JSONObject next(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        for (String f; (f = frames.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            if (f.startsWith("MESSAGE")) return JSON.parseObject(f.substring(f.indexOf("\n\n") + 2).replace("\u0000", ""));
        }
        return null;
    }

    public void close() {
        if (ws != null) ws.close(1000, "bye");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!text.trim().isEmpty()) frames.add(text);
    }
}
