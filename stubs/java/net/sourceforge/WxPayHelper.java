/*
 * Stand-in written for this project. It replaces the WeChat pay helper (net.sourceforge.WxPayHelper)
 * that drove the WeChat pay SDK, which is not available here. It is a billing stand-in: no
 * payment happens and it answers "unpaid" (nothing reports success), unless a test sets it paid.
 */
package net.sourceforge;

import android.app.Activity;
import android.util.Log;

import com.valsazo.anbei.parent.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Pays an order through WeChat. A finished payment is reported as MessageEvent type 0 with the
 * order number on EventBus; an unpaid order reports nothing.
 */
public class WxPayHelper {

    private static final String TAG = "WxPayHelper";

    private static volatile boolean paidForTest;

    /**
     * The activity would host the payment pages; nothing is shown here.
     */
    public WxPayHelper(Activity activity) {
    }

    /**
     * For tests only: true makes every later payment succeed, false (the default) leaves them
     * unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays an order of the given kind (type 1 course, 2 recharge) for a user.
     */
    public void payFromUrl(String body, String orderNo, double totalFee, int userId, int type) {
        pay(orderNo, totalFee);
    }

    /**
     * Pays an order.
     */
    public void pay(String orderNo, double fee) {
        if (paidForTest) {
            EventBus.getDefault().post(new MessageEvent(0, 0, orderNo));
        } else {
            Log.i(TAG, "WeChat pay is not available: order " + orderNo + " (" + fee + ") stays unpaid");
        }
    }
}
