package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.en.utils.PhoneCodeGlobalCountDown;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;
import com.melrimex.stub.server.StandInServer;

import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class LoginJobTest {
    @Test
    public void smsCodeLogInKeepsTheTokenAndAsksANewUserForAProfile() {
        Host h = new Host(System.out);
        Jobs.login(h, "13800000001");
        assertTrue(MyUser.isLogin());
        // A new user has no profile yet, so log-in lands on InfoEditUI instead of home.
        assertEquals(InfoEditUI.class, h.currentActivity().getClass());
    }

    @Test
    public void passwordLogInTakesSomeoneWithAProfileHome() {
        String phone = "13800000002";
        // The person is made directly on the server, so they have a profile before the app ever
        // sees them. Their password is set through the server's own SMS-code route, with no screen
        // involved.
        Jobs.person(phone, "阿二", 1, 30, 30.0, 120.0);
        Jobs.as(phone, "GET", "/auth/send/pwd", null); // set on their phone before
        Jobs.as(phone, "PUT", "/auth/changePwd", "{\"code\":\"" + StandInServer.lastSmsCode(phone) + "\",\"newPassword\":\"secret22\"}");
        Host h = new Host(System.out);
        // Starts logged out, whatever an earlier test left in MyUser.
        MyUser.refreshUser(null);
        h.open(LoginUI.class);
        h.click("tv_mode");
        h.type("et_account", phone);
        h.type("et_pwd", "secret22");
        h.click("btn_login");
        h.waitIdle();
        assertEquals(HomeUI.class, h.activities().get(0).getClass()); // (its first-visit guide may lie on top)
        assertEquals("阿二", MyUser.user().getUserInfo().getNickName());
    }

    @Test
    public void logInFormShowsTheCodesOwnMessages() {
        Host h = new Host(System.out);
        MyUser.refreshUser(null);
        PhoneCodeGlobalCountDown.INSTANCE.cancel();
        h.open(LoginUI.class);
        String phone = "13800000003";
        // Each row holds a phone, a code and the expected toast. Each row fills one more field
        // than the one before, so each check is reached only after the earlier checks pass.
        String[][] steps = {{"", "", "请输入手机号"}, {"1380", "", "请输入正确的手机号"}, {phone, "", "请输入验证码"},
                {phone, "123456", "验证码已失效，请重新获取"}}; // the last from the server: no code was sent
        for (String[] s : steps) {
            h.type("et_account", s[0]);
            h.type("et_code", s[1]);
            h.click("btn_login");
            // Only rows with a code reach the server, so only those wait for the answer; the
            // earlier rows are checked straight after the tap.
            if (!s[1].isEmpty()) h.waitIdle();
            assertEquals(s[2], last(h));
        }
        h.click("tv_get_code");
        h.waitIdle();
        assertEquals("短信已发送，请注意查收~", last(h));
        assertTrue(((TextView) h.find("tv_get_code")).getText().toString().endsWith("秒")); // the countdown runs
        String code = StandInServer.lastSmsCode(phone);
        // Picks a code that must differ from the real one: "000000", unless the real code is
        // "000000", in which case "111111".
        h.type("et_code", code.equals("000000") ? "111111" : "000000");
        h.click("btn_login");
        h.waitIdle();
        assertEquals("验证码错误", last(h));

        // In password mode the code fields no longer count. An empty password is refused first, a
        // wrong one is refused by the server, and the person stays logged out on LoginUI.
        h.click("tv_mode"); // password log-in
        h.click("btn_login");
        assertEquals("请输入密码", last(h));
        h.type("et_pwd", "wrong-pass");
        h.click("btn_login");
        h.waitIdle();
        assertEquals("账号或密码错误", last(h));
        assertFalse(MyUser.isLogin());
        assertEquals(LoginUI.class, h.currentActivity().getClass());
    }

    @Test
    public void thirdPartySignInIsRefusedAndTheScreenSaysSo() {
        Host h = new Host(System.out);
        MyUser.refreshUser(null);
        h.open(LoginUI.class);
        // Both buttons must end in the same "onFail" toast, with no log-in.
        for (String platform : new String[]{"iv_log1_wx", "iv_log1_qq"}) {
            h.click(platform);
            h.waitIdle();
            assertEquals("onFail", last(h)); // WeChat is not installed; QQ sign-in refuses
        }
        assertFalse(MyUser.isLogin());
        assertEquals(LoginUI.class, h.currentActivity().getClass());
    }

    @Test
    public void noCodeHelpOpensFromTheCodeForm() {
        Host h = new Host(System.out);
        h.open(LoginUI.class);
        h.click("tv_option");
        h.waitIdle();
        assertEquals(NoCodeUI.class, h.currentActivity().getClass());
        assertTrue(String.join(" ", h.shownTexts()).contains("收不到验证码时"));
    }

    @Test
    public void theTokenIsKeptAcrossARestartAndSentUntilTheServerRefusesIt() {
        Host h = new Host(System.out);
        String phone = "13800000004";
        Jobs.login(h, phone);
        String token = MyUser.getToken();
        Jobs.restart(h);
        // restart clears only MyUser's in-memory fields, so the same token comes back from what
        // MyUser saved.
        assertEquals(token, MyUser.getToken());
        h.open(AccountSettingUI.class);
        h.waitIdle();
        assertTrue(h.shownTexts().contains(phone)); // /auth/info knew who sent the token

        StandInServer.reset(); // the server forgets every session
        h.back();
        h.open(AccountSettingUI.class);
        h.waitIdle();
        // The logout after the 401 closes every screen except a fresh LoginUI.
        assertEquals("请重新登录~", last(h)); // 401: MyHttpCallback logs out
        assertTrue(h.toasts().contains("登录失效")); // what the screen's own callback was told
        assertFalse(MyUser.isLogin());
        assertEquals(LoginUI.class, h.currentActivity().getClass());
        assertEquals(1, h.activities().size());
        // A second restart shows that the logout also cleared the saved copy, not just the one in
        // memory.
        Jobs.restart(h);
        assertFalse(MyUser.isLogin()); // nothing stored either
    }

    private static String last(Host h) {
        List<String> t = h.toasts();
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }
}
