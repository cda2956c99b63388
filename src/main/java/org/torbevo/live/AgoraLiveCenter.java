package org.torbevo.live;

import android.content.Context;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * Holds the process-wide RTC engine and whether a call is under way (busy).
 */
public class AgoraLiveCenter {
    private static final AgoraLiveCenter INSTANCE = new AgoraLiveCenter();

    private RtcEngine rtcEngine;
    private volatile boolean onBusy;

    private AgoraLiveCenter() {
    }

    public static AgoraLiveCenter getDefault() {
        return INSTANCE;
    }

    /** Creates the engine once; screens add their own handlers to it. */
    public synchronized void init(Context context, String appId) {
        if (rtcEngine != null) return;
        try {
            rtcEngine = RtcEngine.create(context.getApplicationContext(), appId, new IRtcEngineEventHandler() {
            });
        } catch (Exception e) {
            throw new IllegalStateException("RTC engine could not start: " + e.getMessage(), e);
        }
    }

    /** Null until init has run. */
    public RtcEngine rtcEngine() {
        return rtcEngine;
    }

    public boolean isOnBusy() {
        return onBusy;
    }

    public void setOnBusy(boolean onBusy) {
        this.onBusy = onBusy;
    }
}
