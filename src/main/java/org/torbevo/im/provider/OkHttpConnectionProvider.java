/*
 * WebSocket transport for the STOMP client. Text and binary frames from the server are pushed as
 * strings into messages(), and open, close and failure callbacks go into lifecycle(). send() and
 * disconnect() act on whichever socket is current when they are subscribed. Subscribing to
 * messages() creates the socket if none exists. A closed or failed socket is forgotten, so the
 * next subscription opens a new one. Both subjects are serialized because the OkHttp listener
 * calls them from its own threads.
 */
package org.torbevo.im.provider;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.torbevo.im.dto.LifecycleEvent;

/**
 * WebSocket transport over OkHttp. The socket opens when messages() is first subscribed.
 */
public class OkHttpConnectionProvider implements ConnectionProvider {
    private final String uri;
    private final Map<String, String> connectHttpHeaders;
    private final OkHttpClient client;
    private final Subject<LifecycleEvent> lifecycle = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final Subject<String> messages = PublishSubject.<String>create().toSerialized();
    /**
     * Volatile so that send() and disconnect() can read the current socket without the lock.
     * Writes happen only in the synchronized open() and forget().
     */
    private volatile WebSocket socket;

    public OkHttpConnectionProvider(String uri, Map<String, String> connectHttpHeaders, OkHttpClient client) {
        this.uri = uri;
        this.connectHttpHeaders = connectHttpHeaders;
        this.client = client != null ? client : new OkHttpClient();
    }

    @Override
    public Observable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    @Override
    public Observable<String> messages() {
        // Every subscription calls open(); the null check there makes only a subscription with no
        // live socket connect. The subject is hot, so a subscriber receives only frames that
        // arrive after it subscribes.
        return messages.doOnSubscribe(d -> open());
    }

    private synchronized void open() {
        if (socket != null) return;
        Request.Builder rb = new Request.Builder().url(uri);
        if (connectHttpHeaders != null) {
            for (Map.Entry<String, String> e : connectHttpHeaders.entrySet()) rb.addHeader(e.getKey(), e.getValue());
        }
        socket = client.newWebSocket(rb.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                messages.onNext(text);
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // Binary frames are decoded as UTF-8 so that callers see a single string stream.
                messages.onNext(bytes.utf8());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close handshake with the same code, so onClosed follows.
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Clears the field only when it still holds this socket, so a late callback from
                // an old socket cannot drop a newer one.
                forget(webSocket);
                // Without a reason the message becomes "closed-" plus the code, for example
                // "closed-1000".
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED, reason == null || reason.isEmpty() ? "closed-" + code : reason));
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
                // Throwables that are not Exceptions are wrapped, because LifecycleEvent carries
                // an Exception.
                Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, e));
            }
        });
    }

    private synchronized void forget(WebSocket ws) {
        if (socket == ws) socket = null;
    }

    @Override
    public Completable send(String stompMessage) {
        // The socket is read when the Completable is subscribed, not when send() is called.
        return Completable.fromAction(() -> {
            WebSocket ws = socket;
            // OkHttp's send returns false when the message cannot be enqueued. That case and a
            // missing socket both fail the Completable.
            if (ws == null || !ws.send(stompMessage)) {
                throw new IllegalStateException("websocket not connected");
            }
        });
    }

    @Override
    public Completable disconnect() {
        return Completable.fromAction(() -> {
            WebSocket ws = socket;
            // 1000 is the normal-closure code. The CLOSED event arrives later through onClosed.
            // With no socket this does nothing.
            if (ws != null) ws.close(1000, "disconnect");
        });
    }
}
