/*
 * Exercises the wallet's withdrawal form and the wallet log. The first test reads the balances and
 * the fee ratio and checks the fee figures as an amount is typed. It then walks the required
 * fields of the bank, Alipay and WeChat channels in order, sends a WeChat withdrawal with the SMS
 * code, and checks the server rows, the reduced balance and the new first row in the log. The
 * second test adds copies of an order so that the consumption tab pages, then checks the
 * withdrawal and recharge tabs. shownList finds the list of whichever tab fragment is visible.
 */
package com.valsazo.anbei.parent.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsazo.anbei.parent.AppTest;
import com.valsazo.anbei.parent.R;
import com.valsazo.anbei.parent.ui.MainActivity;

import org.junit.Test;

import java.util.List;

public class WalletTest extends AppTest {

    @Test
    public void withdrawChecksItsFieldsThenIsSentAndLogged() {
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "我的余额");
        WalletActivity wallet = launched(main, WalletActivity.class);
        waitFor(() -> text(wallet, R.id.tvCurMoney).equals("500.0"));
        assertEquals("50.0", text(wallet, R.id.tvIngMoney));
        assertEquals("手续费1.0%：", text(wallet, R.id.tvProcRatio));
        assertEquals(MAIN_ACCOUNT, text(wallet, R.id.tvBindMobile));

        click(wallet, R.id.btnWithdraw);
        assertEquals("请输入提现金额", toast());
        type(wallet, R.id.edWithdrawMoney, "600");
        // At the 1.0% ratio, 600 gives a 6.0 fee and a real amount of 594.0; 600 exceeds the 500.0
        // balance, so sending is refused.
        assertEquals("6.0", text(wallet, R.id.tvProcFee));
        assertEquals("594.0", text(wallet, R.id.tvRealFee));
        click(wallet, R.id.btnWithdraw);
        assertEquals("当前可用余额不足", toast());

        // The bank channel (the default) asks for bank name, opening bank and owner, then account and code.
        type(wallet, R.id.edWithdrawMoney, "200");
        assertEquals("2.0", text(wallet, R.id.tvProcFee));
        assertEquals("198.0", text(wallet, R.id.tvRealFee));
        String[] messages = {"请输入银行名称", "请输入开户行", "请输入户名", "请输入账号", "请输入验证码"};
        int[] fields = {R.id.edBankName, R.id.edOpenBank, R.id.edBankOwner, R.id.edWithdrawAccount};
        // Each press reports the first empty field; the loop fills that field with "x" plus its
        // index and presses again, so the messages must appear in this order. The code has no
        // entry in fields, so its message is only checked.
        for (int k = 0; k < messages.length; k++) {
            click(wallet, R.id.btnWithdraw);
            assertEquals(messages[k], toast());
            if (k < fields.length) {
                type(wallet, fields[k], "x" + k);
            }
        }
        // Alipay shows only the owner's field and asks for it; WeChat needs none of them.
        click(wallet, R.id.rbAli);
        assertEquals(View.GONE, wallet.findViewById(R.id.edBankName).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.edOpenBank).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.edBankOwner).getVisibility());
        // The loop filled the owner field, so it is cleared here to make Alipay's own check fire.
        type(wallet, R.id.edBankOwner, "");
        click(wallet, R.id.btnWithdraw);
        assertEquals("请输入户名", toast());
        click(wallet, R.id.rbWX);
        assertEquals(View.GONE, wallet.findViewById(R.id.edBankOwner).getVisibility());
        click(wallet, R.id.btnWithdraw);
        assertEquals("请输入验证码", toast());

        click(wallet, R.id.btnVCode);
        waitFor(() -> "短信验证码已下发，请等待".equals(toast()));
        // The typed code is the last one the server sent to this account.
        type(wallet, R.id.edVCode, server.lastCode(MAIN_ACCOUNT));
        click(wallet, R.id.btnWithdraw);
        waitFor(wallet::isFinishing);
        assertEquals("提现申请已提交", toast());
        List<JsonObject> rows = server.table("withdrawals");
        // The new third row carries source 2 for the WeChat channel, and the balance drops from
        // 500 by the 200 requested to 300.
        assertEquals(3, rows.size());
        assertEquals(2, rows.get(2).get("source").getAsInt());
        assertEquals(300.0, server.row("parents", "1").get("money").getAsDouble(), 0.001);

        // The log opens on its withdrawal tab, the new request first.
        WalletLogActivity log = launched(wallet, WalletLogActivity.class);
        ListView list = shownList(log).getRefreshableView();
        waitFor(() -> list.getCount() == 3);
        View first = list.getChildAt(0);
        // The top row shows the real amount, 200 less the 2.0 fee, with the request still in the
        // applied state.
        assertEquals("¥198.0", ((TextView) first.findViewById(R.id.tvItemRealFee)).getText().toString());
        assertEquals("申请中", ((TextView) first.findViewById(R.id.tvItemStatus)).getText().toString());
        assertNotNull(findText(first, "提现方式：微信"));
    }

    @Test
    public void walletLogTabsListTheirRecordsPaged() {
        // Twelve more paid course orders: the consumption tab then has two pages of 10.
        copies("orders", "1", "order_no", 12);
        MainActivity main = login();
        clickText(main, "我的");
        clickText(main, "收支明细");
        WalletLogActivity log = launched(main, WalletLogActivity.class);
        View root = log.getWindow().getDecorView();

        PullToRefreshListView consume = shownList(log);
        // The first page stops at 10 rows; pulling up loads the rest, 14 in all, which is the 12
        // copies plus two other orders.
        waitFor(() -> consume.getRefreshableView().getCount() == 10);
        assertNotNull(findText(root, "项目"));
        assertNotNull(findText(consume, "辅导班报名：围棋入门"));
        pull(consume, false);
        waitFor(() -> consume.getRefreshableView().getCount() == 14);
        // Selecting row 13 and idling scrolls the last row into view, because findText can only
        // see rows that are laid out.
        consume.getRefreshableView().setSelection(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(consume, "视频订购：30天"));

        clickText(log, "提现记录");
        ListView withdraw = shownList(log).getRefreshableView();
        waitFor(() -> withdraw.getCount() == 2);
        assertEquals("¥49.5", ((TextView) withdraw.getChildAt(0).findViewById(R.id.tvItemRealFee)).getText().toString());
        assertEquals("提现完成", ((TextView) withdraw.getChildAt(1).findViewById(R.id.tvItemStatus)).getText().toString());

        clickText(log, "充值记录");
        ListView recharge = shownList(log).getRefreshableView();
        waitFor(() -> recharge.getCount() == 2);
        assertNotNull(findText(root, "实付"));
        assertEquals("330.00", ((TextView) recharge.getChildAt(0).findViewById(R.id.tvItem3)).getText().toString());
        assertEquals("500.00", ((TextView) recharge.getChildAt(1).findViewById(R.id.tvItem3)).getText().toString());
    }

    /** The list of the log page's shown tab. */
    private static PullToRefreshListView shownList(WalletLogActivity log) {
        // Idling first lets a tab switch finish, so the visible fragment is the new tab's; if no
        // fragment is visible, get() throws.
        shadowOf(Looper.getMainLooper()).idle();
        return log.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible())
                .findFirst().get().getView().findViewById(R.id.lvData);
    }
}
