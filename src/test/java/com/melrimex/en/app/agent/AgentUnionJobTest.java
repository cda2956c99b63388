/*
 * Two applications from the agent intro screen: a regional agent and a union. Each form is first
 * checked for missing fields, then completed with an avatar picked from the photo store and sent
 * to payment. Both payment ways fail, so the order stays unpaid. The follow-up screens, the agent
 * QR code and the broadcaster list, then show that no membership exists.
 */
package com.melrimex.en.app.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class AgentUnionJobTest {
    @Test
    public void agentFormIsCheckedThenPaymentStaysUnpaidAndNoQrCode() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13844440001", "代理人");
        h.open(AgentIntroUI.class);
        h.click("btn_login"); // the agent option is preselected
        h.current(CreateAgentUI.class);
        // Each tap comes after one more field is filled, so each missing or bad field gets its own
        // refusal. The containsAll check below only asks that each refusal appeared, not in what
        // order.
        h.click("btn_login");
        h.type("tv_name", "张三");
        h.click("btn_login");
        h.type("et_content", "1384444");
        h.click("btn_login");
        h.type("et_content", "13844440001");
        h.click("btn_login");
        assertTrue(h.toasts().containsAll(Arrays.asList("请输入姓名", "请输入合法手机号", "请选择头像")));
        avatar(h);
        h.click("item_area");
        h.click("确定");
        // The area picker is confirmed without choosing, so its first district is kept and
        // expected here.
        assertEquals("东城区", ((TextView) h.currentActivity().findViewById(R.id.tv_area)).getText().toString());
        h.click("btn_login");
        h.waitIdle();
        // The agent fee; the union's fee is checked the same way below.
        payUnpaid(h, "￥1999");
        h.open(AgentQrcodeUI.class);
        h.waitIdle();
        assertTrue(h.toasts().contains("还不是区域代理"));
    }

    @Test
    public void unionFormIsCheckedThenPaymentStaysUnpaidAndNoBroadcasters() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13844440002", "会长");
        h.open(AgentIntroUI.class);
        h.click("item2");
        h.click("btn_login");
        h.current(CreateUnionUI.class);
        h.type("tv_name", "星光公会");
        h.click("btn_login");
        h.type("et_content", "一起直播");
        h.click("btn_login");
        assertTrue(h.toasts().containsAll(Arrays.asList("请输入简介", "请选择头像")));
        avatar(h);
        h.click("btn_login");
        h.waitIdle();
        payUnpaid(h, "￥999");
        h.open(BroadcastListUI.class);
        h.waitIdle();
        // Without a union, the list shows this error text instead of broadcasters.
        assertTrue(h.shownTexts().contains("服务器出错了，请稍后再试")); // no union: the list has nothing to show
    }

    /**
     * Puts a picture in the photo store, then picks it through the avatar chooser's gallery entry.
     */
    private static void avatar(Host h) {
        Jobs.photos(h, "face.png");
        h.click("iv_avatar");
        h.click("从相册选择");
        h.waitIdle();
        Jobs.pickPhotos(h, "face.png");
        h.waitIdle();
    }

    /** WeChat: no WeChat app; the wallet: no money. Either way the order stays unpaid. */
    private static void payUnpaid(Host h, String price) {
        h.current(PayActivity.class);
        // Both payment ways start at a zero wallet balance, as the wallet row's label shows.
        assertTrue(h.shownTexts().containsAll(Arrays.asList(price, "钱包支付(余额：0元)")));
        // The first confirm uses the preselected way, which is refused as unsupported. The wallet
        // is then chosen and refused for the zero balance. back then leaves the unpaid order.
        h.click("tv_ok");
        h.waitIdle();
        h.click("item_wallet");
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().containsAll(Arrays.asList("支付错误: 不支持支付", "订单创建失败：钱包余额不足")));
        h.back();
        h.waitIdle();
    }
}
