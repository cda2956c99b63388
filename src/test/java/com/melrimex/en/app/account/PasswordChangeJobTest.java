/*
 * Sets a password from the account settings with an SMS code, then logs out and logs in with that
 * password. A second test walks the password form's checks: local refusals in field order, then
 * the server's refusals. The form uses the same field ids as LoginUI (et_account, et_code, et_pwd,
 * btn_login).
 */
package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.en.utils.PhoneCodeGlobalCountDown;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class PasswordChangeJobTest {
    @Test
    public void passwordSetWithAnSmsCodeLogsInAfterwards() {
        Host h = new Host(System.out);
        String phone = "13800000061";
        Jobs.loginWithProfile(h, phone, "阿六");
        h.open(SettingUI.class);
        h.click("item_account");
        h.waitIdle();
        assertTrue(h.shownTexts().contains(phone)); // the bound phone, read from the server
        h.click("item_password");
        // Without this, the log-in countdown would still be running app-wide, and the tap could
        // send no new code for lastSmsCode to read.
        PhoneCodeGlobalCountDown.INSTANCE.cancel(); // a minute after the log-in code
        h.type("et_account", phone);
        h.click("tv_get_code");
        h.waitIdle();
        h.type("et_code", StandInServer.lastSmsCode(phone));
        h.type("et_pwd", "secret66");
        h.click("btn_login");
        h.waitIdle();
        assertTrue(h.toasts().contains("密码修改成功"));
        // After a successful change the form closes back to the account settings.
        assertEquals(AccountSettingUI.class, h.currentActivity().getClass());

        // Logs out in memory only, so the password log-in below is what brings the profile back.
        MyUser.refreshUser(null);
        h.open(LoginUI.class);
        h.click("tv_mode");
        h.type("et_account", phone);
        h.type("et_pwd", "secret66");
        h.click("btn_login");
        h.waitIdle();
        // The first-use guide may lie on top of HomeUI, so it is tapped through first.
        Jobs.guide(h);
        assertEquals(HomeUI.class, h.currentActivity().getClass());
        assertEquals("阿六", MyUser.user().getUserInfo().getNickName());
    }

    @Test
    public void passwordFormShowsTheFirstMissingFieldAndTheServersRefusals() {
        Host h = new Host(System.out);
        String phone = "13800000062";
        Jobs.login(h, phone);
        h.open(ChangePassword2UI.class);
        // Rows of phone, code, password and expected toast. The last row is well formed, but no
        // code was ever requested, so only the server can refuse it.
        String[][] steps = {{"", "", "", "请输入手机号"}, {"1380", "", "", "请输入正确的手机号"}, {phone, "", "", "请输入验证码"},
                {phone, "123456", "", "请输入密码"}, {phone, "000000", "secret66", "验证码已失效，请重新获取"}};
        for (String[] s : steps) {
            h.type("et_account", s[0]);
            h.type("et_code", s[1]);
            h.type("et_pwd", s[2]);
            h.click("btn_login");
            // Waiting after every row covers the last one, which needs the server's answer.
            h.waitIdle();
            assertEquals(s[3], last(h));
        }
        PhoneCodeGlobalCountDown.INSTANCE.cancel();
        h.click("tv_get_code");
        h.waitIdle();
        String code = StandInServer.lastSmsCode(phone);
        // The same rule as in LoginJobTest: "111111" only when the real code is "000000",
        // otherwise "000000".
        h.type("et_code", code.equals("000000") ? "111111" : "000000");
        h.click("btn_login");
        h.waitIdle();
        assertEquals("验证码错误", last(h));
        h.type("et_code", code);
        // With the right code in place, a 5-character password is still refused with the
        // six-character rule.
        h.type("et_pwd", "12345");
        h.click("btn_login");
        h.waitIdle();
        assertEquals("密码至少6位", last(h));
    }

    private static String last(Host h) {
        java.util.List<String> t = h.toasts();
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }
}
