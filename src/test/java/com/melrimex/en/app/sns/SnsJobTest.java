/*
 * Drives the post feed, the post detail and the report flow through Host against the server, with
 * posts seeded by one logged-in user and read or reported by another. authorPosts creates posts
 * through SnsApi and waits for each request before sending the next. feedHome reopens the home
 * feed on the 日常 tab and returns the first shown snsView, so each call reads fresh data from the
 * server. The tests check shown texts, toasts and the server's request count, so each click that
 * sends a request is followed by waitIdle.
 */
package com.melrimex.en.app.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.en.api.SnsApi;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.model.SnsModel;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

@RunWith(HostRunner.class)
public class SnsJobTest {
    /**
     * Passed as the post's theme id (as a string) and also to TopicApi.follow and
     * SnsListUI.getStartIntent.
     */
    static final long DAILY = 1001; // the seeded topic 日常

    /** The author, logged in through the app, posts in 日常 through the app's own API; the last has two pictures. */
    static void authorPosts(Host h, String phone, int count) {
        // The display name is "author" plus the phone from index 9 on, so "13900000131" gives
        // "author31"; phones need at least nine characters or substring throws.
        Jobs.loginWithProfile(h, phone, "author" + phone.substring(9));
        for (int i = 0; i < count; i++) {
            SnsModel m = new SnsModel();
            m.setThemeId("" + DAILY);
            m.setContent("post " + i);
            // Only the last post carries the two picture paths, so with count 2 it is "post 1"
            // that the feed test expects to find with two photos.
            if (i == count - 1) m.setImgsUrl("seed/theme_0.png,seed/theme_1.png");
            // The callback ignores the outcome; the waitIdle after it lets each request finish
            // before the next post is made.
            SnsApi.createSns(m, new BaseHttpCallback<String>() {
                @Override public void onFinish(AyoRequest r, boolean ok, FailInfo f, String s) { }
            });
            h.waitIdle();
        }
    }

    static View feedHome(Host h) {
        Jobs.home(h);
        h.click("11");
        h.waitIdle(); // the feed page reloads its tabs when shown
        h.click("日常");
        h.waitIdle();
        return h.find("snsView");
    }

    @Test
    public void feedShowsPostsWithPicturesAndKeepsLikeAndFollow() {
        Host h = new Host(System.out);
        authorPosts(h, "13900000131", 2);
        Jobs.loginWithProfile(h, "13900000132", "reader");
        // The reader follows the topic before the feed is opened; a failed follow is not reported
        // here and would only show as a later failed assertion.
        TopicApi.follow(DAILY, new BaseHttpCallback<String>() {
            @Override public void onFinish(AyoRequest r, boolean ok, FailInfo f, String s) { }
        });
        h.waitIdle();

        View post = feedHome(h);
        // The first post found must be the last one authored, with both pictures in its photo
        // list.
        assertEquals("post 1", text(post, R.id.tv_content));
        assertEquals(2, ((RecyclerView) post.findViewById(R.id.list_photo)).getAdapter().getItemCount());
        h.click(post.findViewById(R.id.item_zan));
        h.waitIdle();
        // A first tap by this reader raises the like count from 0 to 1.
        assertEquals("1", text(post, R.id.tv_num_zan));
        h.click(post.findViewById(R.id.tv_follow));
        h.waitIdle();
        assertEquals("已关注", text(post, R.id.tv_follow));

        post = feedHome(h); // a new visit reloads from the server
        assertEquals("1", text(post, R.id.tv_num_zan));
        assertEquals("已关注", text(post, R.id.tv_follow));
        h.click(post.findViewById(R.id.item_zan)); // a second tap takes the like back
        h.waitIdle();
        // feedHome is called again so the 0 comes from a fresh load, not from the view just
        // tapped.
        assertEquals("0", text(feedHome(h), R.id.tv_num_zan));
    }

    @Test
    public void detailShowsAndKeepsCommentsAndIgnoresAnEmptyOne() {
        Host h = new Host(System.out);
        authorPosts(h, "13900000141", 1);
        h.open(SnsListUI.getStartIntent(h.app(), DAILY, "日常"));
        h.waitIdle();
        h.click("post 0");
        h.current(SnsDetailUI.class);
        h.click("tv_input");
        h.type("et_url", "nice one");
        h.click("tv_submit");
        h.waitIdle();
        assertTrue(h.toasts().contains("评论成功"));
        // Taken after the first comment, so the empty submit can be checked to send no request at
        // all.
        int requests = com.melrimex.stub.server.StandInServer.requestCount();
        h.click("tv_input");
        h.click("tv_submit"); // empty: nothing is sent
        h.waitIdle();
        assertEquals(requests, com.melrimex.stub.server.StandInServer.requestCount());

        h.back(); // the dialog stays open on an empty comment
        h.back();
        // Reopening the post after two backs shows the comment again, so it was read back rather
        // than only left in the dialog.
        h.click("post 0");
        assertTrue(h.shownTexts().contains("post 0"));
        assertTrue(h.shownTexts().contains("nice one"));
    }

    @Test
    public void reportReachesTheServer() {
        Host h = new Host(System.out);
        authorPosts(h, "13900000161", 1);
        Jobs.loginWithProfile(h, "13900000162", "reporter");
        h.open(SnsListUI.getStartIntent(h.app(), DAILY, "日常"));
        h.waitIdle();
        // The post's more menu is opened, the report entry chosen, then item3 and btn_ok are
        // clicked by id entry name.
        h.click("item_more");
        h.click("举报");
        h.click("item3");
        h.click("btn_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("举报成功"));
    }

    /**
     * Reads the text of the TextView with this id under root; a missing view gives a
     * NullPointerException and a non-TextView a ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
