/*
 * Drives the conversation list end to end. A peer sends a text message over the IM, and the test
 * checks the row's texts and unread count. It then opens and leaves the chat to clear the count,
 * deletes the conversation by long press, and checks that both the screen and ImDB are empty. The
 * texts helper walks the list's view tree in order, so the index-based assertions depend on the
 * order the row lays out its text views.
 */
package com.melrimex.en.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.host.ImPeer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.im.ImCenter;
import org.torbevo.im.kit.db.ImDB;

@RunWith(HostRunner.class)
public class ConversationJobTest {
    @Test
    public void aMessageFromAnotherUserIsListedReadAndDeleted() throws Exception {
        Host h = new Host(System.out);
        com.melrimex.en.MyUser.refreshUser(null); // logged out, as a fresh start is (statics outlive a test's app)
        com.melrimex.en.app.manual.FloatPageManager.setTutarialFinished(); // the guide was seen before
        ImPeer alice = ImPeer.login("13800002301", "Alice"); // registered earlier, on this phone
        Jobs.login(h, "13800002301");
        ImPeer bob = ImPeer.login("13800002302", "Bob").connect();
        h.sleep(1500); // the IM connects a second after log-in
        h.waitIdle();
        assertTrue(ImCenter.getDefault().isConnect());

        // Type 0 is a plain text message.
        bob.send(alice.uid, 0, "你好呀", "", "你好呀");
        h.sleep(300);
        h.click("消息");
        h.waitIdle();
        List<String> t = texts(h);
        assertEquals(Arrays.asList("Bob", "你好呀"), t.subList(0, 2));
        // The third text must be a full date and time down to seconds; the text itself is passed
        // as the failure message, so a mismatch shows what was rendered.
        assertTrue(t.get(2), t.get(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1", t.get(3)); // unread

        ChatJobTest.openChat(h, "Bob");
        h.current(ImChatActivity.class);
        h.back();
        // Only the name, last message and time remain, because collect drops views that are no
        // longer shown.
        assertEquals(3, texts(h).size()); // the unread badge is gone
        assertEquals(0, ImDB.getConversationList().get(0).getUnread());

        h.longPress("Bob");
        h.click("删除");
        h.click("确定");
        h.waitIdle();
        assertTrue(texts(h).isEmpty());
        assertTrue(ImDB.getConversationList().isEmpty());
        // Integer.MAX_VALUE as the id bound lets the query reach any stored message with the peer,
        // so an empty result means every one was deleted.
        assertTrue(ImDB.getMsgListReverseById(bob.uid, Integer.MAX_VALUE).isEmpty());
        bob.close();
    }

    /** The texts the conversation rows show (the list's pull header aside). */
    static List<String> texts(Host h) {
        List<String> r = new ArrayList<>();
        // Only views under the conversation list are walked, so texts elsewhere on the screen
        // never enter the result.
        collect(h.currentActivity().findViewById(R.id.list_conversation), r);
        return r;
    }

    private static void collect(View v, List<String> r) {
        // A hidden view's whole subtree is skipped, which is how a cleared badge drops out of the
        // list.
        if (!v.isShown()) return;
        // Text views without an id or with empty text are left out, so unnamed labels and blank
        // fields do not shift the indices the test asserts on.
        if (v instanceof TextView && v.getId() != View.NO_ID && ((TextView) v).getText().length() > 0) r.add(((TextView) v).getText().toString());
        // Children are visited depth first in index order, so texts come out in layout order; the
        // instanceof check in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), r);
    }
}
