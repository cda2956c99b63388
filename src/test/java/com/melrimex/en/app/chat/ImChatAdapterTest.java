/*
 * Checks that the chat screen renders each stored message type in its own bubble, and that a sent
 * message's status toggles its failure mark. A user is signed in from a hand-built auth token, a
 * contact is saved, and a run of messages is written straight into ImDB through msg. The test then
 * opens the chat for that contact and compares the bubbles' summaries in stored order. Finally it
 * rebinds one adapter row under two statuses to check the fail indicator.
 */
package com.melrimex.en.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Bundle;
import android.view.View;

import com.app.core.model.AuthTokenModel;
import com.app.core.model.UserInfoModel;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.host.ImPeer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.ImMsg;
import org.torbevo.im.kit.model.WxDbChatModel;
import org.torbevo.im.kit.model.WxDbContactModel;

@RunWith(HostRunner.class)
public class ImChatAdapterTest {
    /**
     * Counts inserted messages so each gets a distinct id: m1, m2 and so on.
     */
    private static int n;

    private static void msg(String from, String to, int type, String content, String media) throws InterruptedException {
        Thread.sleep(2); // ImDB orders by createTime (ms): each message a later one, as they arrive
        ImMsg m = new ImMsg();
        m.setId("m" + (++n));
        m.setUid(from);
        m.setToUid(to);
        m.setType(type);
        m.setContent(content);
        m.setMediaUrl(media);
        ImDB.insertMsg(m, null, true);
    }

    @Test
    public void eachMessageTypeShowsInItsOwnBubble() throws Exception {
        Host h = new Host(System.out);
        // The do-while waits idle at least once and keeps waiting until the last starter reports
        // done, so the app is ready before any user is set.
        do h.waitIdle(); while (!com.melrimex.en.starter.VideoPlayerStarterTask.INSTANCE.isDone()); // the app's starters ran
        ImPeer me = ImPeer.login("13800002411", "Me");
        AuthTokenModel t = new AuthTokenModel();
        t.setAccess_token(me.token);
        UserInfoModel u = new UserInfoModel();
        u.setUid(me.uid);
        u.setNickName("Me");
        t.setUserInfo(u);
        // Setting the user from the token makes me.uid the signed-in user, so messages from me.uid
        // render on the "me" side and those from 42 on the peer side.
        MyUser.refreshUser(t);
        h.waitIdle();
        WxDbContactModel bob = new WxDbContactModel();
        bob.setUid("42");
        bob.setNickname("Bob");
        ImDB.saveOrUpdate(bob);
        // The price 990 is expected to show as ￥9.9 in both gift bubbles, that is 990 / 100.
        String gift = "{\"count\":1,\"gift\":{\"id\":1,\"name\":\"玫瑰\",\"price\":990,\"url\":\"g.png\"}}";
        msg("42", me.uid, 0, "hi", "");
        msg("42", me.uid, 1, "{\"duration\":3}", "a.mp3");
        msg(me.uid, "42", 2, "", "p.png");
        msg("42", me.uid, 3, "{\"thumb\":\"t.jpg\"}", "v.mp4");
        msg(me.uid, "42", 5, "{}", "e.png");
        msg(me.uid, "42", 31, gift, "");
        msg("42", me.uid, 31, gift, "");
        msg(me.uid, "42", 22, "{}", "");
        msg("42", me.uid, 23, "{}", "");
        // Type 4 carries the id m1 of the first message as its content; the expected bubble for it
        // is the retraction notice.
        msg("42", me.uid, 4, "m1", "");
        // An unknown type falls back to a bubble that names the number, here 99.
        msg("42", me.uid, 99, "", "");

        Bundle b = new Bundle();
        b.putString("talkerId", "42");
        h.open("ImChatActivity", b);
        // Eleven bubbles in insertion order: picture (2), video (3) and emoji (5) all summarise as
        // "pic", and voice shows its duration 3 followed by a quote mark.
        assertEquals(Arrays.asList("peer hi", "peer voice 3\"", "me pic", "peer pic", "me pic", "me gift 玫瑰 ￥9.9",
                "peer gift 玫瑰 ￥9.9", "me [我发起视频请求]", "peer [对方拒绝接听]", "peer [对方撤回一条消息]",
                "peer [对方未知消息类型：99]"), ChatJobTest.bubbles(h));

        // a sent message's state: failed shows the mark, sent shows nothing
        ImChatAdapter a = h.current(ImChatActivity.class).getAdapter();
        // Row 2 is the third message, the picture sent by me, so it has a send status to show.
        WxDbChatModel sent = a.getData().get(2);
        // Status 2 is expected to show the fail mark, and status 3 further down to hide it.
        sent.setStatus(2);
        // A fresh holder made for row 2's view type under the chat list lets the row be bound
        // directly, without scrolling or waiting for a layout pass.
        com.chad.library.adapter.base.BaseViewHolder vh = a.createViewHolder(h.currentActivity().findViewById(R.id.rv_chat_list), a.getItemViewType(2));
        a.bindViewHolder(vh, 2);
        assertEquals(View.VISIBLE, vh.itemView.findViewById(R.id.chat_item_fail).getVisibility());
        sent.setStatus(3);
        a.bindViewHolder(vh, 2);
        assertNotEquals(View.VISIBLE, vh.itemView.findViewById(R.id.chat_item_fail).getVisibility());
    }
}
