/*
 * Exercises live rooms through three scenarios. The first checks the room home's followed, nearby
 * and search results. The second follows a viewer who chats, follows and leaves a room. The third
 * forces a broadcaster with no bought time off air. Broadcasters are LivePeer accounts opened at
 * set coordinates, and locate hands the nearby manager a fixed place, so distance-based lists are
 * predictable. Server state is read through the peer's get calls.
 */
package com.melrimex.en.app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.util.Arrays;

@RunWith(HostRunner.class)
public class LiveJobTest {
    /** The place the phone found on the nearby page. */
    static void locate(double lat, double lon) {
        // The place is built by hand and handed to the nearby manager as though the phone had
        // found it.
        LocModel here = new LocModel();
        here.setLat(lat);
        here.setLnt(lon);
        here.setCity("杭州市");
        here.setAddress("杭州市西湖区");
        NearbyLocManager.getDefault().tryToRefreshLocation(here);
    }

    @Test
    public void theHomeShowsFollowedNearbyAndGuessedRoomsAndSearches() throws Exception {
        // This room sits 0.01 degrees from the place locate sets below, while the other is about
        // nine degrees of latitude away.
        LivePeer near = LivePeer.login("13800002901", "晚晚").open("落日直播", 30.26, 120.16);
        LivePeer far = LivePeer.login("13800002902", "晨晨").open("清晨直播", 39.90, 116.40);
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800002903", "看客");
        // The callback ignores the outcome; the followed room appearing on the home page is what
        // shows the follow took effect.
        FriendApi.follow(far.uid, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo fail, String s) { }
        });
        locate(30.25, 120.15);
        h.open(RoomHomeUI.class);
        h.waitIdle();
        assertTrue(h.shownTexts().contains("清晨直播")); // followed (Room1Template shows the title)
        assertTrue(h.shownTexts().contains("晚晚"));
        h.type("et_search_topic", "清晨");
        // Pressing done on the search box runs the search and opens the room list.
        h.key("et_search_topic", "done");
        h.waitIdle();
        h.current(RoomListUI.class);
        assertTrue(h.shownTexts().contains("晨晨"));
        // The nearby room's title does not contain the query, so its host is absent from the
        // results.
        assertFalse(h.shownTexts().contains("晚晚"));
    }

    @Test
    public void aViewerChatsFollowsAndLeaves() throws Exception {
        LivePeer star = LivePeer.login("13800003001", "星星").open("唱歌直播", 30.26, 120.16);
        Host h = new Host(System.out);
        MyUser.refreshUser(null); // a fresh start: logged out (statics outlive a test's app)
        LivePeer.login("13800003002", "听众"); // registered earlier, on this phone
        Jobs.login(h, "13800003002");
        h.sleep(1500); // the IM connects a second after log-in
        h.waitIdle();
        h.open(RoomUI.getStarterIntent(h.app(), star.room, false));
        h.waitIdle();
        // Entering the room counts this viewer, so the total is 1.
        assertEquals(1, star.get("/live/getViewers/" + star.room).getJSONObject("data").getIntValue("total"));
        h.click("option_chat");
        h.type("et_input_content", "你好主播");
        h.click("btn_send");
        h.waitIdle();
        h.click("tv_follow");
        h.waitIdle();
        assertTrue(h.toasts().contains("已关注"));
        assertTrue(h.shownTexts().containsAll(Arrays.asList("听众进入了直播间", "你好主播", "听众关注了主播"))); // back from the room topic
        // The follow left the broadcaster with exactly one fan.
        assertEquals(1, star.get("/user/follow/fan").getJSONArray("data").size());
        h.sleep(5000); // the room asks for its audience every 5 s
        h.waitIdle();
        assertTrue(h.shownTexts().contains("在线观看：1"));
        h.click("option_close");
        h.waitIdle();
        // Closing the room removes the viewer, so the total falls back to 0.
        assertEquals(0, star.get("/live/getViewers/" + star.room).getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void aBroadcasterWithNoTimeLeftIsTakenOffAndTheRoomLeavesTheList() {
        com.melrimex.stub.server.StandInServer.reset(); // the rooms are only this test's
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800003003", "主播");
        h.open(BuyTimeUI.getStartIntent(h.app(), 0)); // no time bought yet, and the wallet is empty
        h.waitIdle();
        // With no time bought, the remaining time reads 0.0h.
        assertTrue(h.shownTexts().contains("剩余直播时长：0.0h"));
        h.click("btn_ok");
        h.click("item_wallet");
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("订单创建失败：钱包余额不足"));
        h.click("item_wx");
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("支付错误: 不支持支付"));
        h.back();
        // The buy-time screen shows no purchase success after both failed payments.
        assertFalse(h.shownTexts().contains("购买成功")); // nothing was paid
        locate(30.25, 120.15);
        h.open(RoomCreateUI.class);
        h.waitIdle();
        h.type("et_title", "第一次直播");
        Jobs.photos(h, "cover.png");
        h.click("iv_cover");
        h.click("从相册选择");
        Jobs.pickPhotos(h, "cover.png");
        h.click("btn_submit");
        h.waitIdle();
        h.current(RoomUI.class);
        assertTrue(h.shownTexts().contains("您的剩余时间已不足，强制下播")); // the timer's first look
        h.click("确定");
        h.waitIdle();
        h.current(RoomCloseUI.class);
        assertTrue(h.shownTexts().contains("直播已结束"));
        h.open(RoomHomeUI.class);
        h.waitIdle();
        // The broadcaster's nickname is gone, so the closed room no longer appears on the home
        // page.
        assertFalse(h.shownTexts().contains("主播"));
        int[] header = new int[2], empty = new int[2]; // no rooms: the empty view leaves the search box and sections in reach
        h.find("section_nearby").getLocationOnScreen(header);
        ((View) h.find("暂无数据").getParent()).getLocationOnScreen(empty);
        // The empty view must start at or below the bottom of the nearby section: with that
        // section's top at y and height H, empty[1] must be at least y + H.
        assertTrue(empty[1] >= header[1] + h.find("section_nearby").getHeight());
    }
}
