/*
 * Checks the nearby card on the home page. After the GPS is set to a point, the location manager
 * reports that exact point plus an area code, and the card shows one of the two seeded people.
 * Closing the card shows one of them again, and its chat button opens ImChatActivity.
 */
package com.melrimex.en.app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.app.chat.ImChatActivity;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.map.LocModel;

@RunWith(HostRunner.class)
public class NearbyRandomJobTest {
    @Test
    public void showsOneNearbyPersonForTheGpsPositionAndTheNextOnClose() throws Exception {
        StandInServer.reset(); // the people nearby are only this test's
        Host h = new Host(System.out);
        Jobs.person("13810180001", "小红", 0, 25, 30.275, 120.152);
        Jobs.person("13810180002", "小明", 1, 30, 30.262, 120.160);
        Jobs.loginWithProfile(h, "13810180000", "我");
        Fix.home(h, 30.27, 120.15);

        LocModel fix = NearbyLocManager.getDefault().getLocation(); // the GPS point, with the address the SDK adds
        // The coordinates must come back unchanged, within 1e-9.
        assertEquals(30.27, fix.getLat(), 1e-9);
        assertEquals(120.15, fix.getLnt(), 1e-9);
        assertEquals("330106", fix.getAreaCode());
        // Either seeded person may be shown, so both are accepted.
        assertTrue(h.shownTexts().contains("小红") || h.shownTexts().contains("小明"));

        h.click("btn_close");
        h.waitIdle();
        // After closing, the card again holds one of the two; which one is not checked.
        assertTrue(h.shownTexts().contains("小红") || h.shownTexts().contains("小明"));
        h.click("btn_chat_enter");
        h.waitIdle();
        assertEquals(ImChatActivity.class, h.currentActivity().getClass());
    }
}
