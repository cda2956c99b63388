/*
 * Checks the nearby list's filter dialog. Four people are seeded, three near the user's GPS point
 * and one far away, and the list first shows the three near ones. A filter of 女 with ages 20 - 30
 * then leaves only 阿红. A second filter of all genders with ages 28 - 40 leaves 阿明 and 阿芳.
 */
package com.melrimex.en.app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.core.view.rangebar.RangeSeekBar;
import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class NearbyListJobTest {
    @Test
    public void filtersByGenderAndAgeChangeTheNearbyList() throws Exception {
        StandInServer.reset(); // the people nearby are only this test's
        Host h = new Host(System.out);
        Jobs.person("13810190001", "阿红", 0, 25, 30.275, 120.152);
        Jobs.person("13810190002", "阿明", 1, 30, 30.262, 120.160);
        Jobs.person("13810190003", "阿芳", 0, 38, 30.280, 120.140);
        Jobs.person("13810190004", "远方", 0, 25, 39.90, 116.40); // Beijing: beyond 50 km
        Jobs.loginWithProfile(h, "13810190000", "我");
        Fix.home(h, 30.27, 120.15);

        // btn_entry_1 is the entry that opens NearbyListUI, as the next assertion checks.
        h.click("btn_entry_1");
        h.waitIdle();
        assertEquals(NearbyListUI.class, h.currentActivity().getClass());
        assertShown(h, "阿红", "阿明", "阿芳");
        assertFalse(h.shownTexts().contains("远方"));

        h.click("筛选");
        h.waitIdle();
        h.click("女");
        ((RangeSeekBar) h.find("sb_range_3")).setProgress(20, 30); // as the person drags the bar to 20 - 30
        assertTrue(h.shownTexts().contains("20 - 30"));
        h.click("btn_ok");
        h.waitIdle();
        // 阿红 (25) is inside 20 - 30 and seeded with the same gender value as 阿芳. 阿明 (30) is inside
        // the range but seeded with another gender value. 阿芳 (38) is out of range.
        assertShown(h, "阿红");
        assertFalse(h.shownTexts().contains("阿明") || h.shownTexts().contains("阿芳"));

        h.click("筛选"); // the saved filter comes back: all genders, 28 - 40
        h.waitIdle();
        h.click("全部");
        ((RangeSeekBar) h.find("sb_range_3")).setProgress(28, 40);
        h.click("btn_ok");
        h.waitIdle();
        // 28 - 40 keeps 阿明 (30) and 阿芳 (38) and drops 阿红 (25). 远方 stays out by distance.
        assertShown(h, "阿明", "阿芳");
        assertFalse(h.shownTexts().contains("阿红"));
    }

    /**
     * Checks each name on its own, so a failure names the missing one and lists everything shown.
     */
    static void assertShown(Host h, String... names) {
        List<String> shown = h.shownTexts();
        for (String n : names) assertTrue(n + " in " + shown, shown.contains(n));
    }
}
