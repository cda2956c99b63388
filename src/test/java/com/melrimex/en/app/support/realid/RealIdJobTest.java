/*
 * Starts real-name verification from the room-creation screen and checks that it ends in the
 * failure toast, while the server's user row gets a verifyToken and no nameAuth. The location is
 * handed to NearbyLocManager before the screen opens.
 */
package com.melrimex.en.app.support.realid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.melrimex.en.Jobs;
import com.melrimex.en.app.live.RoomCreateUI;
import com.melrimex.en.app.nearby.NearbyLocManager;
import org.torbevo.map.LocModel;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class RealIdJobTest {
    @Test
    public void verificationRunsToTheStandInWhichAnswersNotVerified() {
        Host h = new Host(System.out);
        String phone = "13800000111";
        Jobs.loginWithProfile(h, phone, "十一");
        LocModel here = new LocModel(); // where the phone was last located
        here.setCity("杭州市");
        here.setLat(30.25);
        here.setLnt(120.15);
        NearbyLocManager.getDefault().tryToRefreshLocation(here);
        h.open(RoomCreateUI.class);
        h.click("实名认证");
        h.waitIdle();
        List<String> t = h.toasts();
        // Only the last toast is checked, so earlier toasts during the flow do not matter.
        assertEquals("认证失败", t.get(t.size() - 1));
        Map<String, Object> me = null;
        // Scans the server's user rows for this phone; the last match wins, and with none me stays
        // null and the next line throws.
        for (Map<String, Object> u : StandInServer.rows("user")) if (phone.equals(u.get("phone"))) me = u;
        assertNotNull(me.get("verifyToken"));
        assertNull(me.get("nameAuth"));
    }
}
