/*
 * Alice uses the app while Bob, an ImPeer driven from outside, sends and receives messages. Each
 * kind Alice sends (text with an emoji, picture, video, voice) is checked as Bob receives it; then
 * Bob's picture and gift come in, and the whole chat is checked bubble by bubble. Alice logs out,
 * Bob writes twice, and after log-in the conversation row and the full history must show both.
 * Last, a big emoji goes out. openChat, row and bubbles read the screens by text and by adapter
 * binding.
 */
package com.melrimex.en.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.en.app.account.SettingUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.host.ImPeer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.torbevo.audio.recorder.AudioMp3Recorder;

@RunWith(HostRunner.class)
public class ChatJobTest {
    @Test
    public void eachKindGoesOutAndComesInInItsBubbleAndIsKept() throws Exception {
        Host h = new Host(System.out);
        com.melrimex.en.MyUser.refreshUser(null); // logged out, as a fresh start is (statics outlive a test's app)
        com.melrimex.en.app.manual.FloatPageManager.setTutarialFinished(); // the guide was seen before
        ImPeer alice = ImPeer.login("13800002401", "Alice");
        // Claimed on the server before the app logs in, so the app loads Alice with the pack
        // already hers.
        ImPeer.claimFreeEmojiPack(alice.token);
        Jobs.login(h, "13800002401");
        // Only Bob connects; Alice's messages travel through the app, and Bob reads them with
        // next.
        ImPeer bob = ImPeer.login("13800002402", "Bob").connect();
        h.sleep(1500);
        bob.send(alice.uid, 0, "在吗", "", "在吗");
        h.sleep(300);
        openChat(h, "Bob");

        h.type("et_content", "你好");
        h.click("ivEmo");
        h.click("et_emoji"); // a small emoji goes into the text
        h.click("btn_send");
        h.waitIdle();
        // The small emoji is appended to the text as its bracketed code.
        assertEquals("你好[微笑]", bob.next(3000).getString("content"));

        Jobs.photos(h, "p.png", "v.mp4");
        h.click("ivAdd");
        h.click("ivMedia");
        h.click("从相册选择图片");
        Jobs.pickPhotos(h, "p.png");
        // Type 2 is the picture kind, the same type Bob's own picture message below uses.
        assertEquals(2, bob.next(3000).getIntValue("type"));

        h.click("ivMedia");
        h.click("从相册选择视频");
        Jobs.pickPhotos(h, "v.mp4");
        // A video's content is JSON text that carries the uploaded thumbnail path.
        assertTrue(bob.next(3000).getString("content").contains("\"thumb\":\"upload/"));

        h.click("ivAudio");
        h.hold("btnAudio", 1200);
        h.waitIdle();
        assertTrue(AudioMp3Recorder.getInstance().getAudioFile().length() > 88200); // over a second of what the microphone heard
        assertTrue(bob.next(3000).getString("mediaUrl").startsWith("upload/"));

        bob.send(alice.uid, 2, "", "seed/bg_0.png", "[图片]");
        // A gift message is type 31, with JSON content. Its price of 990 is expected to show as
        // "￥9.9" in the bubble below, that is 990 / 100.
        bob.send(alice.uid, 31, "{\"count\":1,\"gift\":{\"id\":1,\"name\":\"玫瑰\",\"price\":990,\"url\":\"seed/gift_0.png\"}}", "", "[礼物]");
        h.sleep(300);
        // The order is oldest first: Bob's greeting, Alice's four messages (the video shows as a
        // picture), then Bob's picture and gift. The 1200 ms hold is expected to show as 1".
        List<String> expected = Arrays.asList("peer 在吗", "me 你好[微笑]", "me pic", "me pic", "me voice 1\"", "peer pic", "peer gift 玫瑰 ￥9.9");
        assertEquals(expected, bubbles(h));

        // the voice message plays
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        View voice = h.find("tvDuration");
        h.click(voice);
        assertTrue(((View) voice.getParent()).findViewById(R.id.ivAudio).getBackground() instanceof android.graphics.drawable.AnimationDrawable);

        // away: log out, Bob writes, log in again; then all is there, and the big emoji goes out
        h.open(SettingUI.class);
        h.click("tv_logout");
        h.waitIdle();
        // Bob writes while Alice is logged out, so these two must arrive with the next log-in.
        bob.send(alice.uid, 0, "你去哪了", "", "你去哪了");
        bob.send(alice.uid, 0, "回我", "", "回我");
        Thread.sleep(300);
        Jobs.login(h, "13800002401");
        h.click("消息");
        h.waitIdle();
        List<String> row = ConversationJobTest.texts(h); // Bob, his last message, its time, the unread count
        // Index 2 is the time, which varies, so it is skipped; "2" is the unread count for the two
        // messages sent while Alice was away.
        assertEquals(Arrays.asList("Bob", "回我", "2"), Arrays.asList(row.get(0), row.get(1), row.get(3)));
        openChat(h, "Bob");
        List<String> all = new ArrayList<>(expected);
        all.add("peer 你去哪了");
        all.add("peer 回我");
        // The seven earlier bubbles are still there ahead of the two new ones, so the history was
        // kept across the logout.
        assertEquals(all, bubbles(h));

        h.click("ivEmo");
        ViewPager pager = (ViewPager) h.find("vp_emoji");
        pager.setCurrentItem(1);
        // The pager also holds its neighbouring pages. The page whose grid has 5 columns is the
        // big-emoji page, and its first cell is sent as type 5.
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView page = (RecyclerView) pager.getChildAt(i);
            if (((GridLayoutManager) page.getLayoutManager()).getSpanCount() == 5) h.click(page.getChildAt(0));
        }
        h.waitIdle();
        assertEquals(5, bob.next(3000).getIntValue("type"));
        bob.close();
    }

    /** On the home screen's messages tab, opens the conversation with this name. */
    static View openChat(Host h, String name) {
        h.click("消息");
        h.waitIdle();
        // If no row has this exact name, row returns null and the click fails.
        View row = row(h.currentActivity().findViewById(R.id.list_conversation), name);
        h.click(row);
        h.waitIdle();
        return row;
    }

    /**
     * A depth-first search for the first TextView whose whole text equals name, in child order. It
     * returns null when there is none.
     */
    static View row(View v, String name) {
        if (v instanceof TextView && name.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = row(((ViewGroup) v).getChildAt(i), name);
            if (r != null) return r;
        }
        return null;
    }

    /** Every row of the chat as bound by its adapter: whose bubble (sent ones show a send state) and what it holds. */
    static List<String> bubbles(Host h) {
        ImChatActivity a = h.current(ImChatActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_chat_list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < a.getAdapter().getItemCount(); i++) {
            com.chad.library.adapter.base.BaseViewHolder vh = a.getAdapter().createViewHolder(list, a.getAdapter().getItemViewType(i));
            a.getAdapter().bindViewHolder(vh, i);
            View v = vh.itemView;
            String s = v.findViewById(R.id.chat_item_progress) != null ? "me " : "peer ";
            if (v.findViewById(R.id.tv_gift_name) != null) s += "gift " + text(v, R.id.tv_gift_name) + " " + text(v, R.id.tv_price);
            else if (v.findViewById(R.id.tvDuration) != null) s += "voice " + text(v, R.id.tvDuration);
            else if (v.findViewById(R.id.bivPic) != null) s += "pic";
            else s += text(v, R.id.chat_item_content_text);
            r.add(s);
        }
        return r;
    }

    /**
     * The text of a child view, which must exist and be a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
