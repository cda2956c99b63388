/*
 * Walks a gift from one user to another through failed payments and a retraction. The receiver
 * logs in only so its uid can be read. The sender then opens the gift screen and confirms a rose.
 * Paying by wallet fails for lack of funds, and paying by WeChat fails because it cannot pay on
 * this device. Finally the sender opens the sent-gift history, retracts the unpaid gift, and
 * checks that both history lists are empty.
 */
package com.melrimex.en.app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.en.MyUser;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Collections;

@RunWith(HostRunner.class)
public class GiftJobTest {
    @Test
    public void aGiftIsRefusedOnAShortWalletLeftUnpaidAndRetractedFromTheHistory() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13800003101", "收礼人");
        // The receiver's uid must be read before the second log-in replaces the current user.
        String to = MyUser.getUid();
        Jobs.loginWithProfile(h, "13800003102", "送礼人");
        h.open(GiftSendUI.getStartIntent(h.app(), to));
        h.waitIdle();
        h.click("玫瑰");
        h.click("tv_ok"); // the confirm dialog
        h.waitIdle();
        // The payment step shows the rose's price as ￥1.
        assertTrue(h.shownTexts().contains("￥1"));
        h.click("item_wallet");
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("订单创建失败：钱包余额不足"));
        h.click("item_wx"); // no WeChat on this phone: the order stays unpaid
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("支付错误: 不支持支付"));

        h.open(GiftHistoryUI.getStartIntent(h.app(), 1)); // the sent page
        h.waitIdle();
        // Exactly one rose row means the unpaid order still appears in the history.
        assertEquals(1, Collections.frequency(h.shownTexts(), "玫瑰"));
        h.click("玫瑰");
        h.click("撤回"); // GiftChangeConfirmDialog: take it back
        h.waitIdle();
        assertTrue(h.toasts().contains("撤回礼物成功"));
        h.back(); // the dialog stays until closed
        assertEquals(0, Collections.frequency(h.shownTexts(), "玫瑰"));
        assertEquals(2, Collections.frequency(h.shownTexts(), "暂无数据")); // nothing received either
    }
}
