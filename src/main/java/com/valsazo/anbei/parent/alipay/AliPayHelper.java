/*
 * pay builds the order string and runs the blocking PayTask on a new thread. It parses
 * resultStatus out of the SDK's reply and posts the outcome to the UI thread through the activity.
 * setPayCallback must be called before pay, since the posted runnable calls the callback directly.
 */
package com.valsazo.anbei.parent.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through the Alipay SDK and reports the outcome to a PayCompleteCallback on the UI
 * thread.
 */
public class AliPayHelper {

    private static final String STATUS_SUCCESS = "9000";

    private final Activity activity;
    private PayCompleteCallback payCallback;

    public AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public void setPayCallback(PayCompleteCallback callback) {
        this.payCallback = callback;
    }

    /**
     * Builds the order from the arguments and pays it on a worker thread; resultStatus 9000 calls
     * paySuccess(), anything else payFailure().
     */
    public void pay(String orderNo, String subject, String body, double price) {
        // Fields are joined as key=value pairs with &, with values as given. Example: orderNo
        // "A1", subject "Book", body "x" and price 9.5 give
        // out_trade_no=A1&subject=Book&body=x&total_amount=9.5.
        final String orderInfo = "out_trade_no=" + orderNo
                + "&subject=" + subject
                + "&body=" + body
                + "&total_amount=" + price;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until payment ends, which is why it runs off the UI thread.
                String result = new PayTask(activity).pay(orderInfo, true);
                final boolean succeeded = STATUS_SUCCESS.equals(getResultStatus(result));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            payCallback.paySuccess();
                        } else {
                            payCallback.payFailure();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The value of resultStatus={...} in the SDK's answer, or null when it has none.
     */
    private static String getResultStatus(String result) {
        String key = "resultStatus={";
        int start = result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        // Example: "resultStatus={1234};memo={}" yields "1234". A reply without the key or its
        // closing brace yields null, which never equals STATUS_SUCCESS and so counts as failure.
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }

    public interface PayCompleteCallback {
        void paySuccess();

        void payFailure();
    }
}
