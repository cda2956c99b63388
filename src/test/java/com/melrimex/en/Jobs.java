package com.melrimex.en;

import com.melrimex.en.app.account.LoginUI;
import com.melrimex.host.Host;
import com.melrimex.stub.server.StandInServer;

/** Shared steps of the job tests: what a person does before the job itself starts. */
public final class Jobs {
    private Jobs() {}

    /** Logs in on LoginUI with the SMS code the stand-in server sent to this phone. */
    public static void login(Host h, String phone) {
        h.open(LoginUI.class);
        h.waitIdle();
        h.type("et_account", phone);
        h.click("tv_get_code");
        h.waitIdle();
        h.type("et_code", StandInServer.lastSmsCode(phone));
        h.click("btn_login");
        h.waitIdle();
    }
}
