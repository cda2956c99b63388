/*
 * Checks the settings screen. The cache size is shown and then cleared to "0K", deleting a planted
 * file. Each pair of nested sub-pages opens by its button. Log-out leaves a lone LoginUI and no
 * logged-in user.
 */
package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class SettingJobTest {
    @Test
    public void settingsShowAndClearTheCacheOpenTheirPagesAndLogOut() throws Exception {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800000081", "阿八");
        // An 8192-byte file in the cache dir, so the shown size cannot be "0K" before clearing.
        File cached = new File(h.app().getCacheDir(), "page.bin");
        try (FileOutputStream o = new FileOutputStream(cached)) {
            o.write(new byte[8192]);
        }
        h.open(SettingUI.class);
        assertNotEquals("0K", size(h));
        h.click("item_cache");
        h.waitIdle();
        assertEquals("0K", size(h));
        assertFalse(cached.exists());

        // Each pair is a button id and the simple name of the screen it must open; each null is
        // one back press. Each group opens a page, then a page inside it, then presses back twice.
        // For example, item_notify opens NotificationUI, ll_notifi_dongtai opens SnsNotifyUI, and
        // two backs return to SettingUI for item_privacy.
        String[][] pages = {{"item_notify", "NotificationUI"}, {"ll_notifi_dongtai", "SnsNotifyUI"}, null, null,
                {"item_privacy", "PrivacyUI"}, {"item_blacklist", "BlackListUI"}, null, null,
                {"item_common", "SettingCommonUI"}, {"item_bg", "ChatBgSettingUI"}, null, null};
        for (String[] p : pages) {
            if (p == null) {
                h.back();
                continue;
            }
            h.click(p[0]);
            h.waitIdle();
            assertEquals(p[1], h.currentActivity().getClass().getSimpleName());
        }
        assertEquals(SettingUI.class, h.currentActivity().getClass());

        h.click("tv_logout");
        h.waitIdle();
        assertEquals(LoginUI.class, h.currentActivity().getClass());
        assertEquals(1, h.activities().size());
        assertFalse(MyUser.isLogin());
    }

    /**
     * Reads the cache size exactly as shown, for example "0K" after clearing.
     */
    private static String size(Host h) {
        return ((TextView) h.find("tv_setting_huancun")).getText().toString();
    }
}
