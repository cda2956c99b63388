/*
 * Saves conversations and received messages through ImDB into a database chosen per user, then
 * checks the conversation list: newest first, one row per talker, each with its unread count. It
 * then marks one talker read and deletes a conversation together with its messages. conv saves or
 * updates a conversation by talker id; received inserts a message from a talker to "me" with the
 * given read flag.
 */
package org.torbevo.im.kit.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.starter.VideoPlayerStarterTask;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.torbevo.im.kit.model.ConversationModel;
import org.torbevo.im.kit.model.ImMsg;

@RunWith(HostRunner.class)
public class ImDBTest {
    private static void conv(String talker, String last, long time) {
        ConversationModel c = new ConversationModel();
        c.setTalkerId(talker);
        c.setLastMsg(last);
        c.setLastMsgTime(time);
        ImDB.saveOrUpdateConversationByUid(c);
    }

    private static void received(String id, String from, boolean read) {
        ImMsg m = new ImMsg();
        m.setId(id);
        m.setUid(from);
        m.setToUid("me");
        m.setContent("hi " + id);
        ImDB.insertMsg(m, null, read);
    }

    @Test
    public void conversationsAreNewestFirstOneATalkerWithUnreadCounted() {
        Host h = new Host();
        do h.waitIdle(); while (!VideoPlayerStarterTask.INSTANCE.isDone()); // the app's starters (LitePal among them) ran
        // Each ImDB call below works on the database this switch selects.
        LitePalHelper.switchDBByUser(RuntimeEnvironment.getApplication(), "imdb-test", 3);
        conv("a", "a1", 100);
        conv("b", "b1", 300);
        conv("c", "c1", 200);
        // With times a=400, b=300 and c=200, the list must read a, b, c.
        conv("a", "a2", 400); // the same talker again: its row is updated and moves up
        received("m1", "b", false);
        received("m2", "b", false);
        received("m2", "b", false); // delivered twice: one row
        received("m3", "b", true);
        received("m4", "c", false);

        // Unread counts: b has m1 and m2 (m2 once, m3 read) = 2, c has m4 = 1, a has no messages =
        // 0.
        List<ConversationModel> l = ImDB.getConversationList();
        assertEquals(3, l.size());
        assertEquals("a,b,c", l.get(0).getTalkerId() + "," + l.get(1).getTalkerId() + "," + l.get(2).getTalkerId());
        assertEquals("a2", l.get(0).getLastMsg());
        assertEquals(0, l.get(0).getUnread());
        assertEquals(2, l.get(1).getUnread());
        assertEquals(1, l.get(2).getUnread());

        ImDB.setAllReadByTalkerId("b");
        // Only b is marked read; c keeps its one unread message.
        assertEquals(0, ImDB.getUnreadCountByTalkerId("b"));
        assertEquals(1, ImDB.getUnreadCountByTalkerId("c"));

        ImDB.deleteConversationByUid("b"); // with its messages
        assertEquals(2, ImDB.getConversationList().size());
        // After the delete, b's messages are gone while c's single message remains.
        assertTrue(ImDB.getMsgListReverseById("b", Integer.MAX_VALUE).isEmpty());
        assertEquals(1, ImDB.getMsgListReverseById("c", Integer.MAX_VALUE).size());
    }
}
