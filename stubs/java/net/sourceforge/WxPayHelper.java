/*
 * Stand-in written for this project. It replaces the WeChat pay helper (net.sourceforge.WxPayHelper)
 * that drove the WeChat pay SDK, which is not available here. It is a billing stand-in: no
 * payment happens and it answers "unpaid" (nothing reports success).
 */
package net.sourceforge;

import android.app.Activity;
import android.util.Log;

/**
 * Pays an order through WeChat. Here every order stays unpaid, and an unpaid order reports
 * nothing.
 */
public class WxPayHelper {

    private static final String TAG = "WxPayHelper";

    /**
     * The activity would host the payment pages; nothing is shown here.
     */
    public WxPayHelper(Activity activity) {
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
        Log.i(TAG, "WeChat pay is not available: order " + orderNo + " (" + fee + ") stays unpaid");
    }
}
