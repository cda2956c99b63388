/*
 * Joins the room's video channel through the shared RTC engine, as broadcaster or audience
 * depending on the starter intent, and shows one full-screen video in fl_video. The broadcaster
 * previews its own camera before joining, while an audience member shows each user who joins.
 * quitReal is the single exit path. Its left flag makes leaving the channel, removing the handler,
 * releasing the timer and calling the server happen once, whether reached by back press, the
 * confirm dialog or onDestroy2.
 */
package com.melrimex.en.app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.LiveApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.chat.rtc.BaseRtcEventHandler;
import com.melrimex.en.model.RoomCloseResponseModel;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.live.AgoraLiveCenter;

/**
 * The live room: the broadcaster's video under the room overlay (RoomExtraWrapper). The
 * broadcaster publishes and is timed (RoomTimerWrapper); the audience watches. Leaving closes the
 * room on the server (broadcaster) or leaves it (audience).
 */
public class RoomUI extends MyBaseActivity {

    /**
     * The room number and role travel as extras, read back in onCreate2.
     */
    public static Intent getStarterIntent(Context context, String room, boolean isBroadcaster) {
        Intent intent = new Intent(context, RoomUI.class);
        intent.putExtra("room", room);
        intent.putExtra("isBroadcaster", isBroadcaster);
        return intent;
    }

    private String roomNo;
    private boolean isBroadcaster;
    private RoomExtraWrapper extraWrapper;
    private RoomTimerWrapper timerWrapper;
    /**
     * Set once the live has been stopped, so the channel is left and the server called only once.
     */
    private boolean left;
    private final BaseRtcEventHandler rtcHandler = new BaseRtcEventHandler() {
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            // RTC callbacks may arrive off the main thread, so views are touched through
            // runOnUiThread. Broadcasters ignore joins, since they only show their own camera.
            if (!isBroadcaster) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVideo(uid);
                    }
                });
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.lv_ac_room;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBarFullScreen(this);
        roomNo = Lang.rstring(getIntent(), "room");
        isBroadcaster = Lang.rbool(getIntent(), "isBroadcaster");
        // With no room number the page ends before joining, so extraWrapper stays null and
        // onDestroy2 skips quitReal.
        if (Lang.isEmpty(roomNo)) {
            Toaster.toastLong("直播间不存在");
            finish();
            return;
        }
        joinChannel();
        extraWrapper = new RoomExtraWrapper(this, contentView, roomNo, isBroadcaster);
        if (isBroadcaster) {
            timerWrapper = new RoomTimerWrapper();
            timerWrapper.startRefresh(this);
        }
    }

    private void joinChannel() {
        RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
        // Without an engine the page still opens with its overlay, but with no video.
        if (engine == null) return;
        engine.addHandler(rtcHandler);
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        engine.setClientRole(isBroadcaster ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE);
        engine.enableVideo();
        if (isBroadcaster) {
            // The broadcaster's own camera is bound and previewed before the join.
            showVideo(0);
            engine.startPreview();
        }
        // No token and uid 0, so the engine assigns this user's ID.
        engine.joinChannel(null, roomNo, "", 0);
    }

    /** uid 0 is my own camera; others are the broadcaster seen by the audience. */
    private void showVideo(int uid) {
        RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
        if (engine == null || isFinishing()) return;
        FrameLayout container = id(R.id.fl_video);
        // Only one video is shown: each call replaces the previous view, so a second joining user
        // replaces the first.
        container.removeAllViews();
        SurfaceView view = RtcEngine.CreateRendererView(this);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        VideoCanvas canvas = new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid);
        if (uid == 0) {
            engine.setupLocalVideo(canvas);
        } else {
            engine.setupRemoteVideo(canvas);
        }
    }

    @Override
    public void onBackPressed() {
        // An audience member, or a broadcaster whose live has already stopped, leaves without
        // being asked.
        if (!isBroadcaster || left) {
            quitReal(true, true);
            return;
        }
        Prompt.alert(this, "确定要结束直播吗？", true, new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                return false;
            }

            @Override
            public boolean onRight() {
                quitReal(true, true);
                return false;
            }
        });
    }

    /**
     * @param closePage finish this page (the broadcaster then sees the end page)
     * @param leave     stop the live once: leave the channel and tell the server
     */
    public void quitReal(boolean closePage, boolean leave) {
        // The timer stops first. The engine then leaves and drops the handler so no later joins
        // reach showVideo, and only then is the server told.
        if (leave && !left) {
            left = true;
            if (timerWrapper != null) timerWrapper.release();
            RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
            if (engine != null) {
                engine.leaveChannel();
                engine.removeHandler(rtcHandler);
            }
            if (isBroadcaster) {
                LiveApi.closeRoom(new BaseHttpCallback<RoomCloseResponseModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, RoomCloseResponseModel data) {
                        if (!success) Toaster.toastLong(failInfo.reason);
                    }
                });
            } else {
                LiveApi.exitRoom(roomNo, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                    }
                });
            }
        }
        // Skipped while the page is already finishing, so the end page isn't opened twice; the
        // broadcaster goes on to RoomCloseUI.
        if (closePage && !isFinishing()) {
            if (isBroadcaster) startActivity(RoomCloseUI.getStarterIntent(this));
            finish();
        }
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        if (extraWrapper != null) extraWrapper.onDestroy();
        // Covers a page destroyed without going through quitReal; closePage is false because the
        // page is already going.
        if (Lang.isNotEmpty(roomNo) && !left) quitReal(false, true);
    }
}
