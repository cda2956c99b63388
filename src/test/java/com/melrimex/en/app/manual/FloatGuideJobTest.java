/*
 * Checks the first-run guide. With the tutorial flag cleared and one person seeded near the user,
 * opening HomeUI shows FloatHome1Activity and then FloatHome2Activity, each dismissed by tapping
 * body, before HomeUI comes back. The finished flag is then set, so a second open goes straight to
 * HomeUI.
 */
package com.melrimex.en.app.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbevo.sp.UserDefault;

@RunWith(HostRunner.class)
public class FloatGuideJobTest {
    @Test
    public void theGuidePagesShowInOrderOverTheFirstNearbyPersonAndThenNoMore() {
        // Clears the server data, so the seeded person is the only one near the user.
        StandInServer.reset();
        UserDefault.getInstance().put("tutaial_finished", false); // a fresh install: earlier tests of this JVM went through it
        Host h = new Host(System.out);
        // The person the first guide page is expected to show over.
        Jobs.person("13810380001", "小青", 0, 26, 30.2745, 120.1553);
        Jobs.loginWithProfile(h, "13810380000", "我");
        h.open(HomeUI.class);
        h.waitIdle();
        assertEquals(FloatHome1Activity.class, h.currentActivity().getClass());
        h.click("body");
        h.waitIdle();
        assertEquals(FloatHome2Activity.class, h.currentActivity().getClass());
        h.click("body");
        h.waitIdle();
        assertEquals(HomeUI.class, h.currentActivity().getClass());
        // The flag is set once the second page is dismissed. The reopen below relies on it to skip
        // the guide.
        assertTrue(FloatPageManager.isTutarialFinished());

        h.open(HomeUI.class);
        h.waitIdle();
        assertEquals(HomeUI.class, h.currentActivity().getClass());
    }
}
