/*
 * Runs one call from the intent extras through to a single close. onCreate marks the app busy,
 * makes itself the MsgSupport remote callback and adds its handler to the shared engine. It then
 * either joins at once (caller) or waits on the reject and answer buttons (callee). Hang-up, back,
 * reject, a remote signal, the peer going offline and a failed join all go through endCall, whose
 * ended flag lets only the first one act. onDestroy then undoes the setup: it leaves the channel
 * if joined, detaches the handler and callback, and clears busy.
 */
package org.torbevo.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.Serializable;

import io.agora.rtc.RtcEngine;

import com.melrimex.en.app.chat.rtc.BaseRtcEventHandler;

import org.torbevo.live.AgoraLiveCenter;
import org.torbevo.live.MsgSupport;

/**
 * 1v1 voice/video call screen. The caller joins the room's channel at once and waits; the callee
 * answers or rejects. Hanging up, rejecting and the other side's reject/busy/quit all end the call.
 * While the screen is open the app counts as busy.
 */
public class AvChatViewActivity extends Activity {
    private static final String TAG = "av_chat";

    /**
     * Serializable so it can travel as an intent extra; on this screen only the talker's name is
     * read, and uid is shown when it is missing.
     */
    public static class SimpleUserInfo implements Serializable {
        public String name;
        public String headImage;
        public int gender;
    }

    /**
     * Packs the arguments under the keys onCreate reads back. NEW_TASK is added only for a
     * non-Activity context, which Android needs in order to start an activity from an application
     * or service context.
     */
    public static void start(Context context, boolean isCaller, String uid, String roomId, boolean isVideoChat,
                             SimpleUserInfo me, SimpleUserInfo talker, String from) {
        Intent i = new Intent(context, AvChatViewActivity.class);
        if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("isCaller", isCaller);
        i.putExtra("uid", uid);
        i.putExtra("roomId", roomId);
        i.putExtra("isVideoChat", isVideoChat);
        i.putExtra("me", me);
        i.putExtra("talker", talker);
        i.putExtra("from", from);
        context.startActivity(i);
    }

    private boolean isCaller;
    private boolean isVideoChat;
    private String uid;
    private String roomId;
    private String from;
    /**
     * Set as soon as a caller starts or a callee taps answer; onBackPressed uses it to choose
     * between "end" and "reject".
     */
    private boolean answered;
    /**
     * True only after joinChannel returned a non-negative result, so onDestroy leaves a channel
     * only when it was joined.
     */
    private boolean joined;
    /**
     * Guard read by endCall and by the engine reactions, so late events after the first close
     * change nothing.
     */
    private boolean ended;
    private TextView tvStatus;
    private LinearLayout buttons;

    /**
     * The app's logging handler, with the call's own reactions on top. The engine calls it on its
     * own thread, so the reactions run on the UI thread.
     */
    private final BaseRtcEventHandler rtcHandler = new BaseRtcEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int myUid, int elapsed) {
            super.onJoinChannelSuccess(channel, myUid, elapsed);
            // The !ended check keeps a late engine event from overwriting the status once the
            // screen is closing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ended) tvStatus.setText(isCaller ? "等待对方接听…" : "等待对方加入…");
                }
            });
        }

        @Override
        public void onUserJoined(int otherUid, int elapsed) {
            super.onUserJoined(otherUid, elapsed);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!ended) tvStatus.setText("通话中");
                }
            });
        }

        // Any remote user leaving ends the call with no signal, because the other side is the one
        // that left.
        @Override
        public void onUserOffline(int otherUid, int reason) {
            super.onUserOffline(otherUid, reason);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    endCall("对方已挂断", null);
                }
            });
        }
    };

    /**
     * These pass a null signal: the other side sent the message, so nothing is sent back.
     */
    private final MsgSupport.OnRemoteMsgCallback remoteCallback = new MsgSupport.OnRemoteMsgCallback() {
        @Override
        public void onReject() {
            endCall("对方已拒绝", null);
        }

        @Override
        public void onBusy() {
            endCall("对方正忙", null);
        }

        @Override
        public void onQuit() {
            endCall("对方已挂断", null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        isCaller = in.getBooleanExtra("isCaller", false);
        isVideoChat = in.getBooleanExtra("isVideoChat", false);
        uid = in.getStringExtra("uid");
        roomId = in.getStringExtra("roomId");
        from = in.getStringExtra("from");
        SimpleUserInfo talker = (SimpleUserInfo) in.getSerializableExtra("talker");
        Log.i(TAG, "call " + (isCaller ? "to " : "from ") + uid + " room " + roomId + " (" + from + ")");

        // Busy is set before the call is set up and cleared only in onDestroy, so it covers the
        // whole life of the screen.
        AgoraLiveCenter.getDefault().setOnBusy(true);
        // Replaces whatever callback was set; onDestroy clears it only if it is still this one.
        MsgSupport.getDefault().setOnRemoteMsgCallback(remoteCallback);
        RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
        // With no engine the handler is not added; join later finds the engine missing and ends
        // the call with a toast.
        if (engine != null) engine.addHandler(rtcHandler);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xff222222);
        root.addView(text(talker != null && talker.name != null ? talker.name : uid, 22));
        root.addView(text(isVideoChat ? "视频通话" : "语音通话", 14));
        tvStatus = text("", 16);
        root.addView(tvStatus);
        buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        root.addView(buttons);
        setContentView(root);

        // A caller counts as answered from the start, so backing out sends "end" rather than
        // "reject".
        if (isCaller) {
            answered = true;
            tvStatus.setText("正在呼叫…");
            showHangUp();
            join();
        } else {
            tvStatus.setText(isVideoChat ? "邀请你视频通话" : "邀请你语音通话");
            // Rejecting happens before any join, so joined stays false and onDestroy does not
            // leave a channel.
            buttons.addView(button("拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    endCall(null, "reject");
                }
            }));
            buttons.addView(button("接听", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answered = true;
                    tvStatus.setText("连接中…");
                    showHangUp();
                    join();
                }
            }));
        }
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        return tv;
    }

    private Button button(String label, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(label);
        b.setOnClickListener(l);
        return b;
    }

    /**
     * Replacing all buttons removes reject and answer, so neither can be tapped after the call is
     * answered.
     */
    private void showHangUp() {
        buttons.removeAllViews();
        buttons.addView(button("挂断", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endCall(null, "end");
            }
        }));
    }

    private void join() {
        // The engine is read again here because it is shared and may have been created after
        // onCreate ran.
        RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
        if (engine == null) {
            endCall("通话服务未启动", "end");
            return;
        }
        // Video is switched on or off on every join because the engine outlives this screen and
        // keeps the last call's setting.
        if (isVideoChat) engine.enableVideo();
        else engine.disableVideo();
        // Arguments are a null token, the room as channel name, the from extra as optional info
        // and uid 0, which lets the engine assign one. A negative result is an error code and is
        // appended to the toast.
        int r = engine.joinChannel(null, roomId, from, 0);
        if (r < 0) endCall("加入通话失败：" + r, "end");
        else joined = true;
    }

    /** Ends once: tells the other side (signal "end"/"reject", or null when they ended it) and closes. */
    private void endCall(String toast, String signal) {
        if (ended) return;
        ended = true;
        // Without a registered sender the signal is dropped, and the other side is not told.
        if (signal != null && MsgSupport.getDefault().getMsgSender() != null) {
            MsgSupport.getDefault().getMsgSender().send(roomId, uid, signal);
        }
        if (toast != null) Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        // finish leads to onDestroy, where the channel, handler, callback and busy flag are
        // released.
        finish();
    }

    @Override
    public void onBackPressed() {
        // For a callee who has not answered, back counts as a rejection.
        endCall(null, answered ? "end" : "reject");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RtcEngine engine = AgoraLiveCenter.getDefault().rtcEngine();
        if (engine != null) {
            // The handler is removed even when no join happened, because onCreate added it
            // whenever the engine existed.
            if (joined) engine.leaveChannel();
            engine.removeHandler(rtcHandler);
        }
        // Cleared only when it is still this screen's callback, so a newer call screen that
        // replaced it keeps its own.
        if (MsgSupport.getDefault().getOnRemoteMsgCallback() == remoteCallback) {
            MsgSupport.getDefault().setOnRemoteMsgCallback(null);
        }
        AgoraLiveCenter.getDefault().setOnBusy(false);
    }
}
