/*
 * Runs a video call both ways between the signed-in user and an IM peer, against the RTC engine
 * used in tests. Alice places a call from the chat's add menu, and the test reads the request the
 * peer receives to learn the room id. It checks that the engine logged joining that room, then
 * hangs up. Next the peer calls, Alice answers, and the peer's hang-up message closes the call.
 * Joins are detected through the "agora" log tag by logged.
 */
package com.melrimex.en.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.host.ImPeer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.torbevo.live.AgoraLiveCenter;
import org.torbevo.live.ui.AvChatViewActivity;

@RunWith(HostRunner.class)
public class VideoCallJobTest {
    @Test
    public void aCallGoesOutAndComesInUpToTheRtcStandInAndEnds() throws Exception {
        Host h = new Host(System.out);
        com.melrimex.en.MyUser.refreshUser(null); // logged out, as a fresh start is (statics outlive a test's app)
        com.melrimex.en.app.manual.FloatPageManager.setTutarialFinished();
        ImPeer alice = ImPeer.login("13800002501", "Alice");
        Jobs.login(h, "13800002501");
        ImPeer bob = ImPeer.login("13800002502", "Bob").connect();
        h.sleep(1500);
        bob.send(alice.uid, 0, "视频吗", "", "视频吗");
        h.sleep(300);
        ChatJobTest.openChat(h, "Bob");

        // Alice calls: Bob is asked, the call joins the RTC stand-in's channel, then she hangs up
        h.click("ivAdd");
        h.click("视频通话");
        h.waitIdle();
        h.current(AvChatViewActivity.class);
        assertTrue(h.shownTexts().contains("等待对方接听…"));
        JSONObject ask = bob.next(3000);
        // Type 22 is the call request; its content is JSON whose roomId names the channel the call
        // joined.
        assertEquals(22, ask.getIntValue("type"));
        String room = JSON.parseObject(ask.getString("content")).getString("roomId");
        // The trailing dash keeps a room such as c-1 from matching a log line for c-10.
        assertTrue(logged("onJoinChannelSuccess-" + room + "-")); // through BaseRtcEventHandler
        h.click("挂断");
        h.current(ImChatActivity.class);
        // Type 25 is the hang-up message sent to the peer.
        assertEquals(25, bob.next(3000).getIntValue("type"));
        // Once no longer busy, the call center can take the incoming call that follows.
        assertFalse(AgoraLiveCenter.getDefault().isOnBusy());

        // Bob calls: Alice answers, then Bob hangs up
        bob.send(alice.uid, 22, "{\"roomId\":\"c-bob\",\"nickname\":\"Bob\",\"gender\":1}", "", "[视频通话]");
        h.sleep(300);
        h.waitIdle();
        h.current(AvChatViewActivity.class);
        h.click("接听");
        h.waitIdle();
        assertTrue(logged("onJoinChannelSuccess-c-bob-"));
        bob.send(alice.uid, 25, "{\"roomId\":\"c-bob\"}", "", "[视频通话]");
        h.sleep(300);
        h.waitIdle();
        h.current(ImChatActivity.class);
        assertTrue(h.toasts().contains("对方已挂断"));
        assertFalse(AgoraLiveCenter.getDefault().isOnBusy());
        assertEquals(0, AgoraLiveCenter.getDefault().rtcEngine().joinChannel(null, "next", "", 0)); // the channel was left
        // The test channel is left again, so the engine is idle for later tests.
        AgoraLiveCenter.getDefault().rtcEngine().leaveChannel();
        bob.close();
    }

    private static boolean logged(String prefix) {
        // Returns true on the first log line under the tag that starts with prefix, and false if
        // none does or the tag has no lines.
        for (ShadowLog.LogItem li : ShadowLog.getLogsForTag("agora")) if (li.msg.startsWith(prefix)) return true;
        return false;
    }
}
