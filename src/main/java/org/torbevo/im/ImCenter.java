/*
 * Runs one process-wide STOMP messaging channel over OkHttp, exposed as a singleton. start creates
 * the client with 15-second heartbeats, listens to its lifecycle and connects; subscribe, sendMsg
 * and unsubscribe then work against that client, and stop tears it down so start can run again.
 * Topic subscriptions live in a map keyed by destination, and incoming messages whose destination
 * is no longer in that map are dropped. Every call to the registered ImCallback or a per-send
 * ImSendCallback is posted to the main thread's handler.
 */
package org.torbevo.im;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.torbevo.im.dto.StompHeader;
import org.torbevo.im.dto.StompMessage;
import org.torbevo.im.stomp.Stomp;
import org.torbevo.im.stomp.StompClient;

/**
 * im通道对象
 */
public class ImCenter {

    /**
     * Collects the lifecycle subscription and each send subscription; it is disposed and replaced
     * only when start runs.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Non-null from start until stop; isRunning reports its presence and start checks it to ignore
     * repeat calls.
     */
    private StompClient mStompClient;
    /**
     * No-op default so calls made before start have a listener; start replaces it with the
     * caller's, which may be null, so every use checks for null.
     */
    ImCallback callback = new ImCallback() {
        @Override
        public void onConnected(boolean isReUsed) {

        }

        @Override
        public void onConnectFail(int code, String errorMsg) {

        }

        @Override
        public void onDisconnected(String msg) {

        }

        @Override
        public void onReceived(String msg) {

        }

        @Override
        public void onSend(String msg) {

        }

        @Override
        public void onSendFail(String s, String message) {

        }
    };
    private Handler mainHandler;

    /**
     * Time in milliseconds of the latest OPENED lifecycle event; in this class it is only logged.
     */
    private long openTime = 0;

    /**
     * Maps each topic destination to its stream subscription; blocks duplicate subscribes and lets
     * onMsgReceive drop messages for removed topics.
     */
    private Map<String, Disposable> subscribes = new HashMap<>();

    /**
     * Handler bound to the main looper, so callbacks reach the UI thread whatever thread emitted
     * the event.
     */
    private ImCenter(){
        mainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Class initialization builds the instance once, on the first getDefault call.
     */
    private static final class SingletonHolder {
        private static final ImCenter instance = new ImCenter();
    }
    public static ImCenter getDefault() {
        return SingletonHolder.instance;
    }



    /**
     * Disposes the previous composite, cancelling the old lifecycle listener and any pending
     * sends, then installs a fresh one, since a disposed CompositeDisposable also disposes
     * anything added to it later.
     */
    private void resetSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 是否启动了此服务
     */
    public boolean isRunning(){
        return mStompClient != null;
    }


    /**
     * 开始连接此im服务
     */
    @SuppressLint("CheckResult")
    public void start(String url, ImCallback callback) {
        // A second start while a client exists is ignored and keeps the first url and callback;
        // call stop first to reconnect.
        if(mStompClient != null){
            return;
        }
        // The lifecycle handlers below capture the parameter rather than the field, so they keep
        // calling this start's callback.
        this.callback = callback;
        resetSubscriptions();
        // Client and server heartbeats of 15000 ms each; a missed server beat arrives as
        // FAILED_SERVER_HEARTBEAT below.
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, url, null, null).withClientHeartbeat(15000).withServerHeartbeat(15000);

        Disposable dispLifecycle = mStompClient.lifecycle()
                .subscribe(lifecycleEvent -> {
                    // Maps each lifecycle event to a main-thread callback: OPENED to
                    // onConnected(false), ERROR to onConnectFail with code 0, CLOSED and a failed
                    // server heartbeat to onDisconnected.
                    switch (lifecycleEvent.getType()) {
                        case OPENED:
                            openTime = System.currentTimeMillis();
                            Log.w("im_core", "OPENED--1--" + openTime);
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onConnected(false);
                                    }
                                });
                            }
                            break;
                        case ERROR:
                            Log.w("im_core", "ERROR--1 -- " + lifecycleEvent.getException().getMessage());
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onConnectFail(0, lifecycleEvent.getException().getMessage());
                                    }
                                });
                            }
                            break;
                        case CLOSED:
                            Log.w("im_core", "CLOSED--1 -- " + lifecycleEvent.getMessage());
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onDisconnected(lifecycleEvent.getMessage());
                                    }
                                });
                            }
                            break;
                        case FAILED_SERVER_HEARTBEAT:
                            Log.w("im_core", "心跳失败--1 -- " + lifecycleEvent.getMessage());
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A heartbeat failure is reported as a disconnect with the
                                        // fixed text "heartbeat-fail", so listeners handle it like
                                        // a close.
                                        callback.onDisconnected("heartbeat-fail");
                                    }
                                });
                            }
                            break;
                    }
                });

        compositeDisposable.add(dispLifecycle);

        List<StompHeader> headers = new ArrayList<>();

        // Connects with an empty header list.
        mStompClient.connect(headers);
    }


    public void subscribe(String topic) {
        // Subscribing a topic already in the map does nothing, so each destination has at most one
        // stream.
        if (subscribes.containsKey(topic)) {
            return;
        }
        // Frames are delivered on the main thread; errors are only logged, and the map entry stays
        // until unsubscribe or stop.
        Disposable dispTopic = mStompClient.topic(topic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                            onMsgReceive(wrapper);
                        }
                        , throwable -> {
                            Log.i("im_core", "消息监听出错：" + throwable.getMessage());
                            throwable.printStackTrace();
                        }
                );

        subscribes.put(topic, dispTopic);
    }

    /**
     * Disposing stops delivery, and removing the key makes onMsgReceive ignore any later message
     * for that topic.
     */
    public void unsubscribe(String topic) {
        if (subscribes.containsKey(topic)) {
            Log.i("im_core", "想注销-" + topic);
            subscribes.get(topic).dispose();
            subscribes.remove(topic);
        }
    }


    private void onMsgReceive(StompMessage wrapper) {
        final String msg = wrapper.getPayload();
        // The destination header must exactly match the topic string given to subscribe, or the
        // message is dropped as unsubscribed.
        final String from = wrapper.findHeader("destination");
        Log.i("im_core", "im：收到消息：  [from-" + from + "] " + msg);
        if (!subscribes.containsKey(from)) {
            Log.i("im_core", "已取消订阅此频道，忽略");
            return;
        }
        // Reads the field, so the listener is the one from the latest start.
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReceived(msg);
                }
            });
        }
    }

    /**
     * 默认发送到 /im/send2user
     */
    public void sendMsg(String msg, ImSendCallback callback) {
        // For example, sendMsg("hi", cb) sends "hi" to "/im/send2user".
        sendMsg("/im/send2user", msg, callback);
    }

    public void sendMsg(String destination, String msg, ImSendCallback callbackSend) {
        Log.d("im_core", "发送消息 --> " + destination + " ----> " + msg);
        // Without a client no send is attempted; the shared callback and callbackSend both get a
        // failure with "connect not exists", posted to the main thread.
        if (mStompClient == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSendFail(msg, "connect not exists");
                    }
                    if (callbackSend != null) {
                        callbackSend.onSendFinish(false, msg, "connect not exists");
                    }
                }
            });

            return;
        }
        // The send is tracked in compositeDisposable, so a later start cancels it if it is still
        // pending. On completion or error both listeners are told on the main thread: the shared
        // one through onSend or onSendFail, callbackSend through onSendFinish.
        compositeDisposable.add(mStompClient.send(destination, msg)
                .compose(applySchedulers())
                .subscribe(() -> {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("im_core", "发送消息 --> " + "ok");
                                    if (callback != null) {
                                        callback.onSend(msg);
                                    }
                                    if (callbackSend != null) {
                                        callbackSend.onSendFinish(true, msg, null);
                                    }
                                }
                            });

                        }
                        , throwable -> {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("im_core", "发送消息 --> " + "error = " + throwable.getMessage());
                                    if (callback != null) {
                                        callback.onSendFail(msg, throwable.getMessage());
                                    }
                                    if (callbackSend != null) {
                                        callbackSend.onSendFinish(false, msg, throwable.getMessage());
                                    }
                                }
                            });
                        }
                ));
    }

    /**
     * Subscribes on the io scheduler, delivers results on the main thread and runs disposal on a
     * new thread.
     */
    protected io.reactivex.CompletableTransformer applySchedulers() {
        return completable -> completable
                .unsubscribeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 停止此Im服务，多次调用不会影响稳定性
     */
    public void stop() {
        // Errors from disconnect are ignored; topic streams are disposed before subscribes is
        // cleared.
        try {
            if (mStompClient != null) {
                for (Disposable d : subscribes.values()) {
                    d.dispose();
                }
                subscribes.clear();
                mStompClient.disconnect();
            }
        } catch (Exception e) {

        }
        // Cleared outside the try, so even a failing disconnect leaves the center stopped and
        // start usable again; compositeDisposable stays as it is until the next start.
        mStompClient = null;
    }

    /**
     * 是否连接上了服务器
     */
    public boolean isConnect(){
        // True only while a client exists and reports itself connected; false after stop.
        return mStompClient != null && mStompClient.isConnected();
    }
}
