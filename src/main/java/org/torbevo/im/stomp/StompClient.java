/*
 * Drives a STOMP 1.2 session on top of a ConnectionProvider. connect() subscribes to the
 * transport. Each OPENED event sends a CONNECT frame, and a CONNECTED reply starts heart-beat
 * timers and sets the connected flag. Any other transport event clears the flag. topic() streams
 * and send() wait on that flag before writing frames, and incoming MESSAGE frames are fanned out
 * to all topic streams through one subject. disconnect() marks the session ended so the next
 * connect() rebuilds the transport subscriptions.
 */
package org.torbevo.im.stomp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import org.torbevo.im.dto.LifecycleEvent;
import org.torbevo.im.dto.StompCommand;
import org.torbevo.im.dto.StompHeader;
import org.torbevo.im.dto.StompMessage;
import org.torbevo.im.pathmatcher.PathMatcher;
import org.torbevo.im.pathmatcher.SimplePathMatcher;
import org.torbevo.im.provider.ConnectionProvider;

/**
 * STOMP 1.2 session over a ConnectionProvider: CONNECT once the socket opens, heart-beats both
 * ways after CONNECTED, SUBSCRIBE per topic stream, SEND. Frames wait for CONNECTED; a send that
 * cannot go out within SEND_TIMEOUT_MS fails.
 */
public class StompClient {
    /**
     * Only send() uses this limit; SUBSCRIBE frames wait for CONNECTED without one.
     */
    private static final long SEND_TIMEOUT_MS = 10000;
    /**
     * A bare newline is an empty frame; StompMessage.from returns null for it on receipt.
     */
    private static final String HEARTBEAT_FRAME = "\n";

    private final ConnectionProvider provider;
    private final String host;
    private final Subject<LifecycleEvent> lifecycle = PublishSubject.<LifecycleEvent>create().toSerialized();
    private final Subject<StompMessage> messages = PublishSubject.<StompMessage>create().toSerialized();
    /**
     * Starts false. It becomes true on CONNECTED and false on any transport event other than
     * OPENED, on server silence, and on disconnect(). Being a BehaviorSubject, it replays the
     * current value to each new waiter.
     */
    private final BehaviorSubject<Boolean> connected = BehaviorSubject.createDefault(false);
    private PathMatcher pathMatcher = new SimplePathMatcher();
    private int clientHeartbeat;
    private int serverHeartbeat;
    private List<StompHeader> connectHeaders = Collections.emptyList();
    /**
     * Transport subscriptions of the latest connect(); null until the first call.
     */
    private CompositeDisposable disposables;
    /**
     * Set by disconnect() so that a later connect() replaces the old subscriptions instead of
     * returning early.
     */
    private volatile boolean disconnected;
    /**
     * Timers of the current heart-beat negotiation. They are cleared whenever the session goes
     * down and before each renegotiation.
     */
    private final CompositeDisposable heartbeats = new CompositeDisposable();
    /**
     * Time of the last raw frame of any kind; the incoming heart-beat check measures silence from
     * it.
     */
    private volatile long lastReceived;

    public StompClient(ConnectionProvider provider, String host) {
        this.provider = provider;
        this.host = host;
    }

    /** Milliseconds between our heart-beats; 0 sends none. */
    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /** Milliseconds we want between the server's heart-beats; 0 asks for none. */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public void setPathMatcher(PathMatcher pathMatcher) {
        this.pathMatcher = pathMatcher;
    }

    public Observable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return Boolean.TRUE.equals(connected.getValue());
    }

    public synchronized void connect(List<StompHeader> headers) {
        // While a session is active (subscribed and not disconnected), repeated calls are ignored.
        if (disposables != null && !disconnected) return;
        // Old subscriptions are disposed so that events of the previous session are not handled
        // twice.
        if (disposables != null) disposables.dispose();
        disconnected = false;
        connectHeaders = headers == null ? Collections.<StompHeader>emptyList() : headers;
        disposables = new CompositeDisposable();
        // Lifecycle is subscribed before messages(), whose subscription opens the socket, so the
        // OPENED event cannot pass before this subscriber exists.
        disposables.add(provider.lifecycle().subscribe(event -> {
            if (event.getType() == LifecycleEvent.Type.OPENED) {
                sendConnectFrame();
            } else {
                // CLOSED, ERROR and FAILED_SERVER_HEARTBEAT all stop the timers and clear the
                // flag, so new sends and subscriptions wait again.
                heartbeats.clear();
                connected.onNext(false);
            }
            // Forwarded after the local state is updated, so listeners already see isConnected()
            // as false on a close.
            lifecycle.onNext(event);
        }));
        disposables.add(provider.messages().subscribe(this::onRaw,
                e -> lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, asException(e)))));
    }

    private void sendConnectFrame() {
        List<StompHeader> h = new ArrayList<>();
        h.add(new StompHeader(StompHeader.VERSION, "1.2"));
        if (host != null) h.add(new StompHeader(StompHeader.HOST, host));
        // The value "cx,cy" gives what we offer to send and what we want to receive; with 10000
        // and 0 it reads "10000,0".
        h.add(new StompHeader(StompHeader.HEART_BEAT, clientHeartbeat + "," + serverHeartbeat));
        h.addAll(connectHeaders);
        provider.send(new StompMessage(StompCommand.CONNECT, h, null).compile())
                .subscribe(() -> { }, e -> lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, asException(e))));
    }

    private void onRaw(String text) {
        // Stamped before parsing so that heart-beat newlines also count as signs of life.
        lastReceived = System.currentTimeMillis();
        StompMessage msg = StompMessage.from(text);
        if (msg == null) return; // heart-beat
        if (StompCommand.CONNECTED.equals(msg.getStompCommand())) {
            startHeartbeats(msg.findHeader(StompHeader.HEART_BEAT));
            connected.onNext(true);
        } else if (StompCommand.MESSAGE.equals(msg.getStompCommand())) {
            // Only MESSAGE frames reach topic streams. RECEIPT, DISCONNECT and unknown commands
            // are dropped here.
            messages.onNext(msg);
        } else if ("ERROR".equals(msg.getStompCommand())) {
            String reason = msg.findHeader(StompHeader.MESSAGE);
            lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR,
                    new Exception(reason != null ? reason : msg.getPayload())));
        }
    }

    /** Negotiates as STOMP 1.2 says: each side uses the larger of what one offers and the other wants. */
    private void startHeartbeats(String serverValue) {
        // Removes timers left by a previous CONNECTED before new ones are set.
        heartbeats.clear();
        int sx = 0, sy = 0;
        if (serverValue != null) {
            String[] parts = serverValue.split(",");
            try {
                // The server sends "sx,sy": what it offers to send and what it wants from us. A
                // missing or unparsable value leaves that side at 0, which disables the matching
                // timer.
                sx = Integer.parseInt(parts[0].trim());
                sy = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            } catch (NumberFormatException ignored) {
            }
        }
        // Example: we offer 10000 and the server wants 5000, so we send every 10000 ms. A 0 on
        // either side turns sending off.
        final long out = clientHeartbeat == 0 || sy == 0 ? 0 : Math.max(clientHeartbeat, sy);
        // Example: we want 10000 and the server offers 20000, so the check runs every 20000 ms.
        final long in = serverHeartbeat == 0 || sx == 0 ? 0 : Math.max(serverHeartbeat, sx);
        if (out > 0) {
            heartbeats.add(Observable.interval(out, out, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(t -> provider.send(HEARTBEAT_FRAME).onErrorComplete().subscribe()));
        }
        if (in > 0) {
            // The silence window starts now rather than at an older frame.
            lastReceived = System.currentTimeMillis();
            heartbeats.add(Observable.interval(in, in, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(t -> {
                        // More than two intervals without any frame counts as silence. Checks run
                        // once per interval, so with in = 20000 silence is detected between 40 and
                        // 60 seconds after the last frame.
                        if (System.currentTimeMillis() - lastReceived > 2 * in) onServerSilent();
                    }));
        }
    }

    private void onServerSilent() {
        // Stopping the check timer here makes the event fire once per silence.
        heartbeats.clear();
        connected.onNext(false);
        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.FAILED_SERVER_HEARTBEAT, "no heart-beat from server"));
        // Closing the transport produces a CLOSED or ERROR event later, which the lifecycle
        // subscriber in connect() handles.
        provider.disconnect().onErrorComplete().subscribe();
    }

    /** Messages whose destination the path matcher fits to this path; SUBSCRIBE on start, UNSUBSCRIBE on dispose. */
    public Flowable<StompMessage> topic(final String destinationPath) {
        // The defer makes every subscriber get its own subscription id and its own SUBSCRIBE
        // frame.
        return Flowable.defer(() -> {
            final String id = UUID.randomUUID().toString();
            // The one-slot array lets the cancel handler dispose the pending SUBSCRIBE send that
            // the subscribe handler starts.
            final Disposable[] pending = new Disposable[1];
            List<StompHeader> h = new ArrayList<>();
            h.add(new StompHeader(StompHeader.ID, id));
            h.add(new StompHeader(StompHeader.DESTINATION, destinationPath));
            h.add(new StompHeader(StompHeader.ACK, "auto"));
            final StompMessage subscribe = new StompMessage(StompCommand.SUBSCRIBE, h, null);
            // All topic streams share the one messages subject and filter it with pathMatcher.
            // BUFFER queues frames while a subscriber is slow.
            return messages.toFlowable(BackpressureStrategy.BUFFER)
                    .filter(m -> pathMatcher.matches(destinationPath, m))
                    .doOnSubscribe(s -> pending[0] = whenConnected(subscribe).subscribe(() -> { },
                            e -> lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, asException(e)))))
                    .doOnCancel(() -> {
                        // Disposing stops a SUBSCRIBE that is still waiting for CONNECTED.
                        if (pending[0] != null) pending[0].dispose();
                        // UNSUBSCRIBE is written only while the session is live; send failures are
                        // ignored.
                        if (isConnected()) {
                            List<StompHeader> u = Collections.singletonList(new StompHeader(StompHeader.ID, id));
                            provider.send(new StompMessage(StompCommand.UNSUBSCRIBE, u, null).compile()).onErrorComplete().subscribe();
                        }
                    });
        });
    }

    public Completable send(String destination, String payload) {
        List<StompHeader> h = new ArrayList<>();
        h.add(new StompHeader(StompHeader.DESTINATION, destination));
        h.add(new StompHeader(StompHeader.CONTENT_TYPE, "text/plain;charset=UTF-8"));
        final StompMessage frame = new StompMessage(StompCommand.SEND, h, payload);
        // Completes as soon as the flag is true, since the BehaviorSubject replays it. After 10 s
        // without CONNECTED, the TimeoutException becomes IllegalStateException("not connected").
        // The frame is compiled and written only after the wait.
        return connected.filter(c -> c).take(1).ignoreElements()
                .timeout(SEND_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .onErrorResumeNext(e -> Completable.error(e instanceof TimeoutException ? new IllegalStateException("not connected") : e))
                .andThen(Completable.defer(() -> provider.send(frame.compile())));
    }

    private Completable whenConnected(StompMessage frame) {
        // Same wait as send() but without a timeout; used for SUBSCRIBE frames.
        return connected.filter(c -> c).take(1).ignoreElements()
                .andThen(Completable.defer(() -> provider.send(frame.compile())));
    }

    /** Sends DISCONNECT when connected and closes the socket; the CLOSED event still reaches lifecycle(). */
    public void disconnect() {
        heartbeats.clear();
        if (isConnected()) {
            // DISCONNECT goes out only on a live session, without waiting for a receipt.
            provider.send(new StompMessage("DISCONNECT", null, null).compile()).onErrorComplete().subscribe();
        }
        connected.onNext(false);
        // Marks the session ended so the next connect() rebuilds the subscriptions. They stay in
        // place until then, which lets the CLOSED event still reach lifecycle().
        disconnected = true;
        provider.disconnect().onErrorComplete().subscribe();
    }

    private static Exception asException(Throwable t) {
        return t instanceof Exception ? (Exception) t : new Exception(t);
    }
}
