package com.melrimex.en.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class LoginJobTest {
    @Test
    public void smsCodeLogInKeepsTheTokenAndAsksANewUserForAProfile() {
        Host h = new Host(System.out);
        Jobs.login(h, "13800000001");
        assertTrue(MyUser.isLogin());
        assertEquals(InfoEditUI.class, h.currentActivity().getClass());
    }
}
