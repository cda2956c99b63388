/*
 * Covers app start-up. It checks the order of starter tasks in the "starter" log, and the
 * first-run consent dialog with its two policy links. It also checks where the launcher sends a
 * restarted app, depending on log-in and profile. The first-run flag lives in UserDefault, so each
 * test that depends on it sets it before building the host, and the consent test checks that
 * accepting clears it.
 */
package com.melrimex.en.app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.core.WebActivity;
import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.app.account.InfoEditUI;
import com.melrimex.en.app.account.LoginUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.torbevo.sp.UserDefault;

@RunWith(HostRunner.class)
public class LauncherJobTest {
    @Test
    public void appRunsItsFourteenStarterTasksInOrder() {
        // Building a host and waiting idle lets start-up finish before the log is read.
        new Host().waitIdle();
        List<String> started = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("starter")) {
            // Keeps lines shaped "启动任务：<name>Task" and cuts the five-character prefix 启动任务： to
            // leave the task name.
            if (l.msg.startsWith("启动任务：") && l.msg.endsWith("Task")) started.add(l.msg.substring(5));
            // Every line under the tag is checked for the error prefix, not only the task lines.
            assertFalse(l.msg, l.msg.startsWith("处理错误"));
        }
        assertEquals(Arrays.asList("LogStarterTask", "LibCoreStarterTask", "DomainStarterTask", "AppSupportTask",
                "ImageLoaderStarterTask", "DbStarterTask", "IMTask", "AgoraTask", "LocationStarterTask", "OssStarterTask",
                "SocialLoaderStarterTask", "PushStarterTask", "UMengStarterTask", "VideoPlayerStarterTask"), started);
    }

    @Test
    public void firstRunAsksConsentLinksThePoliciesAndGoesOnToLogIn() {
        // Set before the host is built, so the launcher sees a fresh install.
        UserDefault.getInstance().put("first-open-app", true); // a fresh install
        MyUser.refreshUser(null);
        Host h = new Host(System.out);
        h.open(LauncherUI.class);
        h.waitIdle();
        assertTrue(h.shownTexts().contains("个人信息保护指引"));
        for (String[] link : new String[][]{{"《隐私政策》", "隐私政策.html"}, {"《用户协议》", "服务协议.html"}}) {
            h.click(link[0]);
            h.waitIdle();
            assertEquals(WebActivity.class, h.currentActivity().getClass());
            // The page's URL appears in the view tree dump as url=..., which shows the link opened
            // the right asset.
            assertTrue(h.tree().contains("url=file:///android_asset/" + link[1]));
            h.back();
        }
        h.click("不同意");
        assertTrue(h.activities().isEmpty()); // declining closes the app

        h.open(LauncherUI.class);
        h.waitIdle();
        h.click("我知道了");
        h.waitIdle();
        assertEquals(LoginUI.class, h.currentActivity().getClass());
        // The read defaults to true, so false proves the flag was written as false.
        assertFalse(UserDefault.getInstance().get("first-open-app", true));

        h.open(LauncherUI.class); // remembered: no dialog the next time
        h.waitIdle();
        assertEquals(LoginUI.class, h.currentActivity().getClass());
        assertFalse(h.shownTexts().contains("个人信息保护指引"));
    }

    @Test
    public void afterARestartTheLauncherRoutesByLogInAndProfile() {
        UserDefault.getInstance().put("first-open-app", false);
        Host h = new Host(System.out);
        Jobs.login(h, "13800000011"); // no profile yet
        Jobs.restart(h);
        h.open(LauncherUI.class);
        h.waitIdle();
        assertEquals(InfoEditUI.class, h.activities().get(0).getClass()); // the launcher itself is gone

        // Unlike the first number, this one is set up through Jobs.person before logging in.
        Jobs.person("13800000012", "阿十二", 0, 25, 30.0, 120.0);
        Jobs.login(h, "13800000012");
        Jobs.restart(h);
        h.open(LauncherUI.class);
        h.waitIdle();
        assertEquals(HomeUI.class, h.activities().get(0).getClass()); // (its first-visit guide may lie on top)
    }
}
