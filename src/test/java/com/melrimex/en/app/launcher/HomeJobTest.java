package com.melrimex.en.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.app.core.view.CustomRadioGroup;
import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.im.kit.db.ImDB;
import org.torbevo.im.kit.model.WxDbChatModel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(HostRunner.class)
public class HomeJobTest {
    @Test
    public void homeFetchesUnreadMovesTabsWithFooterAndExitsOnSecondBack() throws Exception {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13900000121", "reader");
        String me = MyUser.getUid();
        Jobs.loginWithProfile(h, "13900000122", "writer");
        sendWhileAway(MyUser.user().getAccess_token(), me, "hello while away");

        Jobs.login(h, "13900000121"); // a user with a profile goes home
        Jobs.guide(h);
        HomeUI home = h.current(HomeUI.class);
        WxDbChatModel got = null;
        for (WxDbChatModel m : ImDB.getMsgList()) if ("hello while away".equals(m.getContent())) got = m;
        assertNotNull("the unread message is in the IM database", got);

        ViewPager pager = home.findViewById(R.id.view_pager);
        CustomRadioGroup footer = home.findViewById(R.id.main_footer);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, footer.getCheckedIndex());
        h.click("33");
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0, false); // the pager settles on the first page, as after a swipe
        h.waitIdle();
        assertEquals(0, footer.getCheckedIndex());
        assertTrue(h.shownTexts().contains("聊聊"));

        h.back();
        assertTrue(h.toasts().contains("再按一次退出"));
        assertEquals(home, h.currentActivity());
        h.back();
        assertTrue(home.isFinishing() || home.isDestroyed());
    }

    @Test
    public void updateCheckPromptsOnlyForANewerVersion() {
        Host h = new Host(System.out);
        int cleartext = StandInServer.cleartextApiCalls();
        Jobs.loginWithProfile(h, "13900000123", "updater");
        Jobs.home(h);
        assertTrue(!h.shownTexts().toString().contains("有新版本"));
        StandInServer.publishVersion("android", 99, "9.9.0", "更快更稳", false);
        try {
            Jobs.home(h);
            assertTrue(h.shownTexts().contains("有新版本 9.9.0"));
            assertTrue(h.shownTexts().contains("更快更稳"));
            h.click("取消");
            assertTrue(!h.shownTexts().contains("有新版本 9.9.0"));
            assertEquals(cleartext, StandInServer.cleartextApiCalls()); // the token and the release info go over TLS
        } finally {
            StandInServer.reset(); // the release must not reach other tests
        }
    }

    /** Another user's phone sends a chat message over the IM (STOMP) while this user is away. */
    private static void sendWhileAway(String token, String to, String text) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("wss://im.chat-service.example/im/conn/websocket?token=" + token).build(), new WebSocketListener() {
            @Override public void onMessage(WebSocket s, String f) {
                if (f.startsWith("RECEIPT")) done.countDown();
            }
            @Override public void onFailure(WebSocket s, Throwable t, Response r) {
                done.countDown();
            }
        });
        ws.send("CONNECT\naccept-version:1.2\nheart-beat:0,0\n\n\u0000");
        ws.send("SEND\ndestination:/im/send2user\nreceipt:1\n\n{\"id\":\"m" + System.nanoTime() + "\",\"toUid\":\"" + to + "\",\"type\":1,\"content\":\"" + text + "\"}\u0000");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        ws.close(1000, "bye");
    }
}
