/*
 * Checks the recharge page: it shows two packages and the account, requires first an amount and
 * then a payment method, and adds an order row on each Alipay attempt. PayTask.setPaidForTest
 * decides whether the Alipay call reports success. The @After hook resets it to false so that
 * later tests start unpaid.
 */
package com.valsazo.anbei.parent.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.After;
import org.junit.Test;

import java.util.List;

public class RechargeTest extends AppTest {

    @After
    public void unpaid() {
        // The paid flag is set through a static call, so it outlives this test unless it is reset
        // here.
        PayTask.setPaidForTest(false);
    }

    @Test
    public void rechargeCreatesOrdersThatStayUnpaidUntilAlipayPays() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "充值");
        RechargeActivity recharge = launched(main, RechargeActivity.class);
        RadioGroup packages = recharge.findViewById(R.id.rgRechargePackage);
        waitFor(() -> packages.getChildCount() == 2);
        assertEquals("充值50", ((RadioButton) packages.getChildAt(0)).getText().toString());
        assertEquals("充值100", ((RadioButton) packages.getChildAt(1)).getText().toString());
        assertEquals(MAIN_ACCOUNT, ((TextView) recharge.findViewById(R.id.tvUserAccount)).getText().toString());

        click(recharge, R.id.btnRecharge);
        assertEquals("请选择充值金额", toast());
        packages.getChildAt(1).performClick();
        click(recharge, R.id.btnRecharge);
        assertEquals("请选择支付方式", toast());

        // Alipay answers unpaid: the order is made and stays unpaid.
        List<JsonObject> orders = server.table("orders");
        click(recharge, R.id.rbAli);
        click(recharge, R.id.btnRecharge);
        waitFor(() -> "支付失败".equals(toast()));
        assertEquals(5, orders.size());
        // Row 4 is the order just made: pay_type 3 is the value expected for Alipay, and status 0
        // means it stays unpaid after the failed payment.
        assertOrder(orders.get(4), 3);

        // With the Alipay stand-in set paid, the payment succeeds.
        PayTask.setPaidForTest(true);
        click(recharge, R.id.rbAli);
        click(recharge, R.id.btnRecharge);
        waitFor(() -> "支付成功".equals(toast()));
        assertEquals(6, orders.size());
    }

    /**
     * Both attempts are for the 100 package, so total_fee is expected as the two-decimal string
     * "100.00" with order_type 2.
     */
    private static void assertOrder(JsonObject order, int payType) {
        assertEquals("100.00", order.get("total_fee").getAsString());
        assertEquals(2, order.get("order_type").getAsInt());
        assertEquals(payType, order.get("pay_type").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
    }
}
