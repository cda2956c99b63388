/*
 * A new user fills every profile field on InfoEditUI, saves, and lands home with an uploaded
 * avatar. After refreshUser(null) and a fresh SMS log-in, the edit screen must show every value
 * again, so they must have come back from the server. Text fields go through one shared input
 * dialog and choices through a picker list; the date and the address come from pickers confirmed
 * with "确定".
 */
package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.core.model.UserInfoModel;
import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ProfileEditJobTest {
    @Test
    public void newUserFillsTheProfileItIsSavedAndShownAgainAfterLoggingInAgain() {
        Host h = new Host(System.out);
        Jobs.login(h, "13800000071");
        Jobs.photos(h, "me.png"); // the gallery gives it, the cropper writes its square copy
        h.click("ll_edit_head");
        h.click("从相册选择");
        input(h, "et_edit_name", "小明");
        input(h, "et_edit_height", "172");
        input(h, "et_edit_declare", "你好");
        choose(h, "tv_edit_gender", "男");
        choose(h, "tv_edit_job", "教育");
        choose(h, "tv_edit_education", "本科");
        choose(h, "tv_edit_marry", "两年内");
        h.click("tv_edit_birthday");
        // The date picker is confirmed without scrolling, so its preselected date is saved; the
        // final check expects it as 1980-10-30.
        h.click("确定");
        h.click("tv_edit_address");
        h.click("浙江省");
        h.click("杭州市");
        h.click("西湖区");
        h.click("确定");
        h.click("tv_save_info");
        h.waitIdle();
        Jobs.guide(h);
        assertEquals(HomeUI.class, h.currentActivity().getClass());
        UserInfoModel u = MyUser.user().getUserInfo();
        assertTrue(u.getAvatar(), u.getAvatar().startsWith("upload/"));

        // log out and in again: the local copy is gone, the profile comes from the server
        MyUser.refreshUser(null);
        Jobs.login(h, "13800000071");
        Jobs.guide(h);
        assertEquals(HomeUI.class, h.currentActivity().getClass());
        h.open(InfoEditUI.class);
        h.waitIdle();
        List<String> shown = h.shownTexts();
        // Each value must be an exact shown text. The address is expected as its three parts
        // joined by single spaces.
        for (String s : new String[]{"小明", "172", "你好", "男", "教育", "本科", "两年内", "1980-10-30", "浙江省 杭州市 西湖区"})
            assertTrue(s + " in " + shown, shown.contains(s));
    }

    /**
     * Every text field opens the same dialog, whose input is et_url and whose confirm button is
     * tv_submit.
     */
    private static void input(Host h, String field, String text) {
        h.click(field);
        h.type("et_url", text);
        h.click("tv_submit");
    }

    /**
     * Waits for the picker list to show before tapping the item by its text.
     */
    private static void choose(Host h, String field, String item) {
        h.click(field);
        h.waitIdle();
        h.click(item);
    }
}
