/*
 * UI tests of the space two accounts share, run under HostRunner. spaces signs up accounts that
 * follow each other through FriendApi, so the server keeps one space per pair, and leaves the
 * first phone logged in. The first test adds an anniversary, a photo and an alarm on the pager's
 * pages, then switches to the partner to check what they see and who visited. The second checks
 * that a room tapped in the messages strip opens the pager on that room. page finds the space's
 * inner ViewPager by walking down the view tree.
 */
package com.melrimex.en.app.lover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.api.FriendApi;
import com.melrimex.en.app.nearby.NearbyLocManager;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.map.LocModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(HostRunner.class)
public class LoverJobTest {
    /**
     * The callback ignores the outcome. waitIdle makes the follow finish before the next login
     * changes the current user.
     */
    private static void follow(Host h, String uid) { // the follow job is tested on its own
        FriendApi.follow(uid, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo fail, String s) { }
        });
        h.waitIdle();
    }

    /**
     * Signs up phone and each of others (phone, nickname pairs); each follows phone and is followed
     * back, so the server keeps a space for each pair. Ends logged in as phone.
     */
    private static void spaces(Host h, String phone, String nick, String... others) {
        // first is read right after this login, before the loop logs in others and MyUser changes.
        Jobs.loginWithProfile(h, phone, nick);
        String first = MyUser.getUid();
        List<String> lovers = new ArrayList<>();
        // others holds phone and nickname pairs, so i steps by two and others must have an even
        // length.
        for (int i = 0; i < others.length; i += 2) {
            Jobs.loginWithProfile(h, others[i], others[i + 1]);
            lovers.add(MyUser.getUid());
            // Each other account follows the first while it is the one logged in.
            follow(h, first);
        }
        // Logging back in as phone and following each collected uid completes every pair both
        // ways. For example, spaces(h, "A", "a", "B", "b", "C", "c") gives lovers [B, C], both of
        // whom follow A, and A then follows B and C.
        Jobs.login(h, phone);
        for (String uid : lovers) follow(h, uid);
    }

    /** Turns the space's own pager to a page, as its tab does. */
    private static void page(Host h, int i) {
        // Descends from the decor view, always into the first child whose subtree holds a
        // ViewPager. inner therefore ends as the deepest ViewPager on that path, which is the
        // space's own pager rather than any pager around it.
        ViewPager inner = null;
        for (View v = h.currentActivity().getWindow().getDecorView(); v != null; ) {
            View next = null;
            if (v instanceof ViewPager) inner = (ViewPager) v;
            if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount() && next == null; c++)
                if (contains(((ViewGroup) v).getChildAt(c))) next = ((ViewGroup) v).getChildAt(c);
            v = next;
        }
        // false switches pages without the scroll animation, and waitIdle lets the page load
        // before the caller asserts.
        inner.setCurrentItem(i, false);
        h.waitIdle();
    }

    /**
     * True when v or any view below it is a ViewPager. This depth-first search steers page's
     * descent.
     */
    private static boolean contains(View v) {
        if (v instanceof ViewPager) return true;
        if (v instanceof ViewGroup) for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) if (contains(((ViewGroup) v).getChildAt(c))) return true;
        return false;
    }

    @Test
    public void anniversariesPhotosAlarmsAndVisitorsAreKeptAndListedAgain() {
        Host h = new Host(System.out);
        spaces(h, "13800002801", "小安", "13800002802", "小林");
        LocModel here = new LocModel(); // the position the phone found on the nearby page
        here.setLat(30.25);
        here.setLnt(120.15);
        here.setTitle("西湖");
        NearbyLocManager.getDefault().tryToRefreshLocation(here);
        h.open(LoverRoomPagerUI.class);
        h.waitIdle();

        // Anniversary form: title, a date confirmed in the picker dialog, place and text, then
        // submit returns to the pager.
        h.click("+ 添加纪念日");
        h.type("et_title", "相识纪念");
        h.click("tv_date");
        h.click("确定");
        h.type("et_location", "西湖");
        h.type("et_content", "第一次见面");
        h.click("item_submit");
        h.waitIdle();
        h.current(LoverRoomPagerUI.class);
        assertTrue(h.shownTexts().contains("第一次见面")); // the card shows what was written

        // Page index 1 is where the photo entry is added.
        page(h, 1);
        Jobs.photos(h, "sea.png");
        h.click("+ 添加照片");
        h.type("et_content", "一起看海");
        h.click("+ 添加");
        h.click("从相册选择图片");
        Jobs.pickPhotos(h, "sea.png");
        h.click("ll_search");
        h.waitIdle();
        h.current(LoverRoomPagerUI.class);
        assertTrue(h.shownTexts().contains("一起看海"));

        // Page index 2 takes the alarm; back then returns from its form to the pager's list.
        page(h, 2);
        h.click("+ 添加闹钟");
        h.type("et_content", "买花");
        h.click("tv_date");
        h.click("确定");
        h.click("btn_submit");
        h.waitIdle();
        h.back();
        assertTrue(h.shownTexts().contains("买花"));

        Jobs.login(h, "13800002802"); // the other one sees it all, and who came by
        h.open(LoverRoomPagerUI.class);
        h.waitIdle();
        // Both entries are checked on the page the space opens on first.
        assertTrue(h.shownTexts().containsAll(Arrays.asList("第一次见面", "一起看海")));
        page(h, 2);
        assertTrue(h.shownTexts().contains("买花"));
        page(h, 3);
        // Page index 3 lists visitors, and 小安's earlier visits show there.
        assertTrue(h.shownTexts().contains("小安来看过你"));
        assertFalse(h.shownTexts().contains("小林来看过你")); // their own visit is not a visitor's
    }

    @Test
    public void theSpaceOpensOnTheRoomTappedInTheMessagesStrip() {
        Host h = new Host(System.out);
        spaces(h, "13800002811", "小宋", "13800002812", "小周", "13800002813", "小吴"); // two spaces
        Jobs.home(h);
        h.click("消息");
        h.waitIdle();
        // Taps the second visible row of the strip; the pager is then expected on item 1.
        h.click(((RecyclerView) h.find("list_lover")).getChildAt(1));
        h.waitIdle();
        h.current(LoverRoomPagerUI.class);
        assertEquals(1, ((ViewPager) h.find("viewPager")).getCurrentItem());
    }
}
