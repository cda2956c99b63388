/*
 * A new non-VIP user opens the emoji packs from the VIP home, claims a free pack twice, then tries
 * a VIP-only pack and a points pack. Each tv_buy tap ends in a toast, and all four toasts are
 * checked together at the end.
 */
package com.melrimex.en.app.vip;

import static org.junit.Assert.assertTrue;

import com.melrimex.en.Jobs;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class EmojiPackJobTest {
    @Test
    public void packsAreListedAndAFreeOneIsOwnedOnce() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13822220002", "表情控");
        h.open(VipHomeUI.class);
        h.waitIdle();
        h.click("item_emoji");
        h.waitIdle();
        assertTrue(h.shownTexts().containsAll(java.util.Arrays.asList("免费领取", "VIP可免费领取", "积分：200")));
        h.click("开心小黄");
        h.waitIdle();
        h.current(EmojiListUI.class);
        assertTrue(h.shownTexts().contains("开心小黄表情包"));
        // Two taps on the same pack: the first claims it, the second meets a pack already owned.
        h.click("tv_buy");
        h.waitIdle();
        h.click("tv_buy");
        h.waitIdle();
        h.back();
        h.click("VIP专属"); // not a VIP: refused
        h.waitIdle();
        h.click("tv_buy");
        h.waitIdle();
        h.back();
        h.click("积分兑换"); // no points
        h.waitIdle();
        h.click("tv_buy");
        h.waitIdle();
        // containsAll ignores order, so this checks that each outcome appeared, not in which
        // sequence.
        assertTrue(h.toasts().containsAll(java.util.Arrays.asList("领取成功", "已经拥有该表情包", "开通VIP后可免费领取", "积分不足")));
    }
}
