/*
 * Tests the search screen reached from home. A word matching a server topic lists that topic, and
 * a word matching nothing shows the empty state. The history keeps both words, newest first, and a
 * tapped history tag searches again.
 */
package com.melrimex.en.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SearchJobTest {
    @Test
    public void searchByNameFindsTheServersTopicsOrShowsTheEmptyState() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13810200000", "我");
        Jobs.home(h);
        h.click("section_search");
        h.waitIdle();
        assertEquals(SearchActivity.class, h.currentActivity().getClass());

        // 美 matches 美食 but not 旅行.
        search(h, "美");
        assertTrue(h.shownTexts().contains("美食"));
        assertFalse(h.shownTexts().contains("旅行"));

        search(h, "没有这个");
        // 暂无数据 is the empty-state text.
        assertTrue(h.shownTexts().contains("暂无数据"));
        assertFalse(h.shownTexts().contains("美食"));

        h.click("clear"); // back to the search box: both words kept in the history, newest first
        // The first flow_text found holds the newest word.
        assertEquals("没有这个", ((TextView) h.find("flow_text")).getText().toString());
        h.click("美"); // a history tag searches again
        h.waitIdle();
        assertTrue(h.shownTexts().contains("美食"));
    }

    /**
     * Types the word, fires the keyboard's search action, then waits for the results.
     */
    private static void search(Host h, String word) {
        h.type("search_edit", word);
        h.key("search_edit", "search");
        h.waitIdle();
    }
}
