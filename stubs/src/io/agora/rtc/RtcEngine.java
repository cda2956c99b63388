// Stand-in for the Agora RTC SDK (not served): no media and no server. It keeps the channel state and
// reports join/leave to its handlers on the main thread, so the app's call and room code runs; remote
// users never join.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private static RtcEngine instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private String channel;
    private boolean videoEnabled;
    private int channelProfile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int clientRole = Constants.CLIENT_ROLE_BROADCASTER;
    private BeautyOptions beautyOptions;

    private RtcEngine() {
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) throw new IllegalArgumentException("context and appId are required");
        if (instance == null) instance = new RtcEngine();
        if (handler != null) instance.addHandler(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handlers.clear();
            instance.channel = null;
        }
        instance = null;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    /** A plain view; the stand-in renders nothing into it. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return videoEnabled ? 0 : -1;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyOptions = enabled ? options : null;
        return 0;
    }

    /** Joins at once (-17, already joined, when in a channel); optionalUid 0 gets a generated one. */
    public synchronized int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -2;
        if (channel != null) return -17;
        channel = channelName;
        final int uid = optionalUid != 0 ? optionalUid : 1 + (int) (Math.random() * Integer.MAX_VALUE - 1);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IRtcEngineEventHandler h : handlers) h.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return 0;
        channel = null;
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IRtcEngineEventHandler h : handlers) h.onLeaveChannel(stats);
            }
        });
        return 0;
    }
}
