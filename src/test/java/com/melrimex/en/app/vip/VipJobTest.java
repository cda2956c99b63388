/*
 * Follows a VIP purchase to the payment screen, where WeChat pay fails, and checks that the VIP
 * status still reads 未开通 on a fresh VipHomeUI. It then opens the points FAQ, tries a
 * points-for-VIP exchange refused for lack of points, and a phone-credit exchange refused before
 * any number is typed.
 */
package com.melrimex.en.app.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class VipJobTest {
    @Test
    public void buyingVipRunsToAnUnpaidPaymentAndVipStaysOff() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13822220001", "小会员");
        h.open(VipHomeUI.class);
        h.waitIdle();
        assertEquals("未开通", text(h, R.id.tv_vip));
        h.click("tv_vip");
        h.waitIdle();
        assertTrue(h.shownTexts().contains("VIP月卡"));
        h.click("btn_login"); // pay for the first (selected) product
        h.current(PayActivity.class);
        // The total shown is the price of the first, preselected product.
        assertEquals("￥30", text(h, R.id.tv_total_price));
        h.click("tv_ok"); // WeChat pay, with no WeChat app on the device
        h.waitIdle();
        assertTrue(h.toasts().contains("支付错误: 不支持支付"));
        h.back();
        h.back();
        // VipHomeUI is opened again after two backs so the status is read from a new screen, not
        // the one shown before paying.
        h.open(VipHomeUI.class);
        h.waitIdle();
        assertEquals("未开通", text(h, R.id.tv_vip));

        h.click("积分说明");
        h.current(VipQaUI.class);
        // The shown texts are the failure message, so a failing run prints what was on screen.
        assertTrue(h.shownTexts().toString(), h.shownTexts().toString().contains("问：积分可以做什么？"));
        h.back();
        h.click("item_point"); // exchange points for VIP: a new user has none
        h.waitIdle();
        assertTrue(h.shownTexts().contains("1个月"));
        h.click("tv_vip_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("积分不足"));
        h.click("item1"); // phone credit: the number is checked first
        h.click("tv_duihuan_huafei");
        // No waitIdle is needed: the missing number is caught before any request is sent.
        assertTrue(h.toasts().contains("请输入手机号"));
    }

    /**
     * Reads from the current activity's own views, so texts inside dialogs or popups are not
     * reached.
     */
    static String text(Host h, int id) {
        return ((TextView) h.currentActivity().findViewById(id)).getText().toString();
    }
}
