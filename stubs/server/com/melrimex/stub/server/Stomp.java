// Stand-in server (test scope): the IM at wss://im.chat-service.example/im/conn/websocket, STOMP 1.2 over a
// WebSocket. The token comes in the URL (?token=); user messages go to /user/{toUid}/msg, or wait for
// https://im.example/im/unread while that user has no subscription; live-room messages go to /topic/{room}.
package com.melrimex.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

final class Stomp extends WebSocketListener {
    private static final List<Stomp> sessions = new CopyOnWriteArrayList<>();
    private static final AtomicLong msgIds = new AtomicLong();
    static final ScheduledExecutorService beats = new ScheduledThreadPoolExecutor(1, StandInServer.daemon("stand-in-stomp-beat"));

    private final String uid;
    private WebSocket ws;
    private boolean connected, ownExecutor;
    private final Map<String, String> subs = new ConcurrentHashMap<>(); // subscription id -> destination
    private ScheduledFuture<?> beat;

    Stomp(String uid) { this.uid = uid; }

    static boolean connected(String uid) {
        for (Stomp s : sessions) if (s.connected && s.uid.equals(uid)) return true;
        return false;
    }

    static void closeAll() {
        for (Stomp s : sessions) if (s.ws != null) s.ws.close(1001, "server reset");
        sessions.clear();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        ws = webSocket;
        sessions.add(this);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!ownExecutor) daemonWriter(webSocket);
        for (String raw : text.split("\u0000")) {
            String f = raw.replaceFirst("^[\r\n]+", "");
            if (f.isEmpty()) continue; // heart-beat
            int he = f.indexOf("\n\n");
            String head = he < 0 ? f : f.substring(0, he), body = he < 0 ? "" : f.substring(he + 2);
            String[] lines = head.split("\r?\n");
            Map<String, String> h = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int c = lines[i].indexOf(':');
                if (c > 0 && !h.containsKey(lines[i].substring(0, c))) h.put(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
            frame(lines[0].trim(), h, body);
        }
    }

    private void frame(String cmd, Map<String, String> h, String body) {
        if (!connected && !cmd.equals("CONNECT") && !cmd.equals("STOMP")) {
            error("not connected");
            return;
        }
        switch (cmd) {
            case "CONNECT":
            case "STOMP": {
                connected = true;
                long cx = 0, cy = 0;
                String hb = h.get("heart-beat");
                if (hb != null && hb.contains(",")) {
                    cx = Long.parseLong(hb.split(",")[0].trim());
                    cy = Long.parseLong(hb.split(",")[1].trim());
                }
                send("CONNECTED", body(hdr("version", "1.2", "heart-beat", cy + "," + cx, "server", "stand-in", "user-name", uid), ""));
                if (cy > 0) {
                    long every = Math.max(500, cy / 2);
                    beat = beats.scheduleAtFixedRate(() -> ws.send("\n"), every, every, TimeUnit.MILLISECONDS);
                }
                break;
            }
            case "SUBSCRIBE": {
                String dest = h.get("destination"), id = h.get("id");
                if (dest == null || id == null) { error("SUBSCRIBE needs id and destination"); return; }
                if (dest.startsWith("/user/") && !dest.equals("/user/" + uid + "/msg")) { error("forbidden: " + dest); return; }
                subs.put(id, dest);
                break;
            }
            case "UNSUBSCRIBE":
                subs.remove(h.get("id"));
                break;
            case "SEND":
                if (!route(h.get("destination"), body)) return;
                break;
            case "DISCONNECT":
                receipt(h);
                ws.close(1000, "bye");
                return;
            default:
                error("unknown command " + cmd);
                return;
        }
        receipt(h);
    }

    private boolean route(String dest, String body) {
        JSONObject m;
        try { m = JSON.parseObject(body); } catch (RuntimeException e) { m = null; }
        if (m == null) { error("body is not a JSON message"); return false; }
        if ("/im/send2user".equals(dest)) {
            String to = m.getString("toUid");
            synchronized (Db.class) {
                if (to == null || Db.user(to) == null) { error("no such user: " + to); return false; }
                if (Db.blocked(uid, to)) return true; // dropped quietly, as a block means
                m.put("uid", uid);
                String json = JSON.toJSONString(m);
                if (deliver("/user/" + to + "/msg", json) == 0) Db.unread.computeIfAbsent(to, k -> new ArrayList<>()).add(json);
            }
            return true;
        }
        if ("/im/send2Live".equals(dest)) {
            if (m.getString("room") == null) { error("room missing"); return false; }
            deliver("/topic/" + m.getString("room"), body);
            return true;
        }
        error("unknown destination " + dest);
        return false;
    }

    private static int deliver(String dest, String json) {
        int n = 0;
        for (Stomp s : sessions)
            for (Map.Entry<String, String> e : s.subs.entrySet())
                if (e.getValue().equals(dest)) {
                    s.send("MESSAGE", body(hdr("destination", dest, "subscription", e.getKey(),
                            "message-id", "m" + msgIds.incrementAndGet(), "content-type", "application/json;charset=UTF-8",
                            "content-length", String.valueOf(json.getBytes(StandardCharsets.UTF_8).length)), json));
                    n++;
                }
        return n;
    }

    private void receipt(Map<String, String> h) {
        if (h.get("receipt") != null) send("RECEIPT", body(hdr("receipt-id", h.get("receipt")), ""));
    }

    private void error(String msg) {
        send("ERROR", body(hdr("message", msg, "content-type", "text/plain"), msg));
    }

    private static String hdr(String... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) b.append(kv[i]).append(':').append(kv[i + 1]).append('\n');
        return b.toString();
    }

    private static String body(String headers, String body) { return headers + "\n" + body + "\u0000"; }

    private void send(String cmd, String rest) { ws.send(cmd + "\n" + rest); }

    private void gone() {
        sessions.remove(this);
        connected = false;
        subs.clear();
        if (beat != null) beat.cancel(false);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        gone();
        webSocket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) { gone(); }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) { gone(); }

    /** The server side's writer thread is made before any frame is sent; swap it for a daemon one. */
    private void daemonWriter(WebSocket webSocket) {
        ownExecutor = true;
        try {
            Field f = webSocket.getClass().getDeclaredField("executor");
            f.setAccessible(true);
            Object old = f.get(webSocket);
            if (old instanceof ScheduledThreadPoolExecutor && ((ScheduledThreadPoolExecutor) old).getPoolSize() == 0) {
                f.set(webSocket, new ScheduledThreadPoolExecutor(1, StandInServer.daemon("stand-in-ws-writer")));
                ((ScheduledThreadPoolExecutor) old).shutdown();
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // keep okhttp's own writer thread
        }
    }
}
