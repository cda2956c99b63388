/*
 * Opens the topic list, enters the 旅行 topic, follows it, then goes back and re-enters to check
 * that the follow state and participant count come back from the server.
 */
package com.melrimex.en.app.topic;

import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.app.sns.SnsListUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class TopicJobTest {
    @Test
    public void topicListHeaderPostsAndFollow() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13900000171", "topicfan");
        h.open(TopicListUI.class);
        h.waitIdle();
        assertTrue(h.shownTexts().containsAll(java.util.Arrays.asList("日常", "美食", "旅行")));
        h.click("旅行");
        h.waitIdle();
        h.current(SnsListUI.class);
        // Either text passes, so this header check does not depend on which one the seeded topic
        // shows.
        assertTrue(h.shownTexts().contains("在路上") || h.shownTexts().contains("共有0人参与"));
        h.click("tv_follow");
        h.waitIdle();
        assertTrue(h.shownTexts().contains("已关注该话题"));
        h.back();
        h.click("旅行"); // a new visit reads the follow back from the server
        h.waitIdle();
        assertTrue(h.shownTexts().contains("已关注该话题"));
        // The count is 1 after this single user's follow.
        assertTrue(h.shownTexts().contains("共有1人参与"));
    }
}
