package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ChatBgJobTest {
    @Test
    public void aCommonBackgroundAndALocalPictureAreSavedAndShownChosen() {
        Host h = new Host(System.out);
        String phone = "13800000091";
        Jobs.loginWithProfile(h, phone, "阿九");
        h.open(ChatBgSettingUI.class);
        h.waitIdle();
        // This user is not a VIP, so the first VIP cell only gets a toast and nothing is saved;
        // the save below comes from the common list.
        h.click(cell(h, "list_vip", 0));
        assertEquals("VIP会员专用", last(h));
        h.click(cell(h, "list_common", 0));
        h.click("btn_ok");
        h.waitIdle();
        assertEquals("设置成功", last(h));
        String chosen = (String) user(phone).get("chatImg");
        assertEquals(chosen, MyUser.user().getUserInfo().getChatImg());

        h.open(ChatBgSettingUI.class); // shown chosen again
        h.waitIdle();
        // The reopened screen marks the saved background by showing the child tagged "0" inside
        // its cell.
        assertEquals(View.VISIBLE, ((ViewGroup) cell(h, "list_common", 0)).findViewWithTag("0").getVisibility());

        Jobs.photos(h, "bg.png");
        h.click("item_local");
        Jobs.pickPhotos(h, "bg.png");
        assertEquals("设置成功", last(h));
        String local = (String) user(phone).get("chatImg");
        // A local picture is uploaded before it is saved, so chatImg holds the server's upload
        // path, not a built-in background name.
        assertTrue(local, local.startsWith("upload/"));
        assertEquals(local, MyUser.user().getUserInfo().getChatImg());
    }

    private static View cell(Host h, String list, int i) {
        return ((ViewGroup) h.find(list)).getChildAt(i);
    }

    static Map<String, Object> user(String phone) {
        for (Map<String, Object> u : StandInServer.rows("user")) if (phone.equals(u.get("phone"))) return u;
        return null;
    }

    /**
     * Returns the newest toast, or null if none was shown. Assertions through this helper only see
     * the last toast, so any toast shown in between hides the one expected.
     */
    static String last(Host h) {
        java.util.List<String> t = h.toasts();
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }
}
