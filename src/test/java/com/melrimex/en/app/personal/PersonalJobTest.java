/*
 * Tests someone's personal page as another user sees it. her seeds 小美 through the API with a post,
 * an album holding one photo and a follow of the 美食 hot topic. The first test follows and
 * unfollows her, checks that the follow survives a reopen, and opens chat and the gift screen. The
 * second blocks her from a post's menu, checks that following is refused, and removes her in
 * BlackListUI so following works again.
 */
package com.melrimex.en.app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melrimex.en.Jobs;
import com.melrimex.en.app.account.BlackListUI;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.en.app.gift.GiftSendUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class PersonalJobTest {
    /** 小美 with a post, an album photo and a followed topic. */
    private static String her(String phone) {
        String uid = Jobs.person(phone, "小美", 0, 26, 30.27, 120.15);
        Jobs.as(phone, "POST", "/post", "{\"content\":\"今天天气好\"}");
        // The album-creation reply is turned into text and used as the album id of the photo
        // below.
        String album = String.valueOf(Jobs.as(phone, "POST", "/post/album", "{\"name\":\"生活\",\"vague\":false}"));
        Jobs.as(phone, "POST", "/post/photo", "{\"albumId\":" + album + ",\"url\":\"seed/theme_0.png\"}");
        // Finds 美食 among the hot topics by name, so its id is whatever the server gave it. If it
        // is absent, no topic gets followed.
        for (Object t : (JSONArray) Jobs.as(phone, "GET", "/post/theme/hot", null))
            if ("美食".equals(((JSONObject) t).getString("name")))
                Jobs.as(phone, "POST", "/post/follow", "{\"themeId\":" + ((JSONObject) t).getString("id") + "}");
        return uid;
    }

    /** The person scrolls the page down to her posts, below the profile. */
    static void scrollDown(Host h) {
        // Jumps to the last item, below the profile header, and waits for it to bind.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) h.find("recyclerView");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        h.waitIdle();
    }

    @Test
    public void someonesPageFollowsUnfollowsAndLeadsToChatAndGifts() {
        Host h = new Host(System.out);
        String uid = her("13810210001");
        Jobs.loginWithProfile(h, "13810210000", "我");
        h.open(PersonalUI.getStartIntent(h.app(), uid));
        h.waitIdle();
        // Climbs from the chat button up to the list's direct child that holds it, which is the
        // header row.
        android.view.View list = h.find("recyclerView"), header = h.find("btn_option_chat");
        while (header.getParent() != list) header = (android.view.View) header.getParent();
        assertEquals(list.getWidth(), header.getWidth()); // the header takes the list's whole width
        scrollDown(h);
        // Each text is checked on its own, with the whole screen in the message.
        for (String s : new String[]{"小美", "今天天气好", "美食", "关注"})
            assertTrue(s + " in " + h.shownTexts(), h.shownTexts().contains(s));
        assertFalse(h.shownTexts().contains("null")); // she has no signature

        h.click("btn_option_follow");
        h.waitIdle();
        // The toasts the follow raised are read back from the host.
        assertTrue(h.toasts().contains("关注成功"));
        h.back();
        h.open(PersonalUI.getStartIntent(h.app(), uid)); // the server keeps it
        h.waitIdle();
        assertTrue(h.shownTexts().contains("取消关注"));
        h.click("btn_option_follow");
        h.waitIdle();
        assertTrue(h.toasts().contains("已取消关注"));
        // After unfollowing, the button reads 关注 again.
        assertTrue(h.shownTexts().contains("关注"));

        h.click("btn_option_chat");
        h.waitIdle();
        assertEquals(ImChatActivity.class, h.currentActivity().getClass());
        h.back();
        h.waitIdle();
        scrollDown(h);
        h.click("item_gift"); // on her post (the gift section shows once she has received gifts)
        h.waitIdle();
        assertEquals(GiftSendUI.class, h.currentActivity().getClass());
    }

    @Test
    public void blockingStopsFollowsUntilTheBlacklistRemovesIt() {
        Host h = new Host(System.out);
        String uid = her("13810210011");
        Jobs.loginWithProfile(h, "13810210010", "我");
        h.open(PersonalUI.getStartIntent(h.app(), uid));
        h.waitIdle();
        scrollDown(h);
        h.click("item_more"); // on her post
        // 拉黑 is picked from the menu that item_more opened.
        h.click("拉黑");
        h.waitIdle();
        assertTrue(h.toasts().contains("已成功将该用户添加到黑名单"));
        // While she is blacklisted, following is refused with a toast.
        h.click("btn_option_follow");
        h.waitIdle();
        assertTrue(h.toasts().contains("对方在黑名单中"));

        h.open(BlackListUI.class);
        h.waitIdle();
        assertTrue(h.shownTexts().contains("小美"));
        h.click("tv_remove");
        h.waitIdle();
        assertTrue(h.toasts().contains("已移除"));
        assertFalse(h.shownTexts().contains("小美"));
        // Back from BlackListUI lands on her page again, where following now succeeds.
        h.back();
        h.waitIdle();
        h.click("btn_option_follow");
        h.waitIdle();
        assertTrue(h.toasts().contains("关注成功"));
    }
}
