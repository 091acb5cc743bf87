/*
 * Stand-in written for this project. It replaces PayTask of the Alipay SDK (com.alipay.sdk.app),
 * which is not available here. It is a billing stand-in: no payment happens and it answers
 * "unpaid" (resultStatus 6001), unless a test sets it paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order and answers with the result string "resultStatus={..};memo={..};result={..}".
 */
public class PayTask {

    private static volatile boolean paidForTest;

    /**
     * The activity would host the payment pages; nothing is shown here.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: true makes every later payment succeed, false (the default) leaves them
     * unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={unpaid};result={}";
    }
}
