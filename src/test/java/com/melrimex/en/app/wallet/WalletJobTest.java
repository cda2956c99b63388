/*
 * Recharges the wallet twice without paying and checks that the balance stays at ￥0, that the
 * unpaid recharge appears in the bill list, and that a withdrawal above the empty balance is
 * refused. Recharge and withdrawal use the same amount field et_tixian_je and button
 * tv_money_tixian, each confirmed with 确定.
 */
package com.melrimex.en.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melrimex.en.Jobs;
import com.melrimex.en.R;
import com.melrimex.host.Host;
import com.melrimex.host.HostRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class WalletJobTest {
    @Test
    public void rechargeStaysUnpaidInTheBillsAndWithdrawOverTheBalanceIsRefused() {
        Host h = new Host(System.out);
        Jobs.loginWithProfile(h, "13833330001", "钱包");
        h.open(WalletUI.class);
        h.waitIdle();
        assertEquals("￥0", text(h, R.id.tv_total));

        h.click("tv_money_chongzhi");
        h.waitIdle();
        h.type("et_tixian_je", "10");
        h.click("tv_money_tixian");
        h.click("确定");
        h.waitIdle();
        h.current(PayActivity.class);
        assertEquals("￥10", text(h, R.id.tv_total_price));
        h.click("tv_ok");
        h.waitIdle();
        assertTrue(h.toasts().contains("支付错误: 不支持支付"));
        h.back();
        h.waitIdle();
        // The failed payment leaves the balance unchanged.
        assertEquals("￥0", text(h, R.id.tv_total)); // nothing was paid

        h.click("tv_money_chongzhi");
        h.waitIdle();
        // 0.29 has no exact binary double, so 0.29 * 100 gives 28.999999999999996; an amount
        // turned into cents by truncation would show ￥0.28, which the next check catches.
        h.type("et_tixian_je", "0.29");
        h.click("tv_money_tixian");
        h.click("确定");
        h.waitIdle();
        assertEquals("￥0.29", text(h, R.id.tv_total_price)); // not a cent less than confirmed
        h.back();
        h.waitIdle();

        h.open(WalletUI.class);
        h.waitIdle();
        h.click("ll_search");
        h.click("钱包账单");
        h.waitIdle();
        h.current(BillListUI.class);
        // The first recharge is listed as +10 and still unpaid.
        assertTrue(h.shownTexts().containsAll(Arrays.asList("余额充值", "+10", "未支付")));
        h.back();
        h.waitIdle();

        // The first tap opens the withdrawal form; the second, with the field empty, gives the
        // empty-amount toast.
        h.click("tv_money_tixian");
        h.waitIdle();
        h.click("tv_money_tixian");
        assertTrue(h.toasts().contains("请输入提现金额"));
        h.type("et_tixian_je", "10");
        h.click("tv_money_tixian");
        // The typed 10 is shown with two decimals in the confirmation.
        assertTrue(h.shownTexts().contains("确定提现10.00元?"));
        h.click("确定");
        h.waitIdle();
        // With a balance of 0, a withdrawal of 10 is refused.
        assertTrue(h.toasts().contains("可提现金额不足"));
    }

    static String text(Host h, int id) {
        return ((TextView) h.currentActivity().findViewById(id)).getText().toString();
    }
}
