// Stand-in for the Alipay SDK sample code, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no Alipay app, no account.
package com.alipay.sdk.pay.demo.util;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.pay.demo.AliPayInfo;

import java.util.HashMap;
import java.util.Map;

public final class AliPayUtils {

    /** Default answer: "6001", cancelled by the user. The app reads it as not paid. */
    private static final String UNPAID_STATUS = "6001";

    /** Set only by {@link #setResultForTest}; null means answer not-paid. */
    private static String nextStatusForTest;

    private AliPayUtils() {
    }

    /**
     * Sends nothing. Posts message {@code what} to handler with, as obj, a Map<String, String>
     * for PayResult: "resultStatus" is "6001" (not paid) unless a test called
     * {@link #setResultForTest}; "result" is empty.
     */
    public static void aliPay(Activity activity, Handler handler, AliPayInfo info, int what) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", takeStatus());
        answer.put("result", "");
        answer.put("memo", "stand-in: nothing was sent");
        handler.sendMessage(handler.obtainMessage(what, answer));
    }

    /**
     * FOR TESTS ONLY. The next aliPay call (one only) answers with this result status, e.g.
     * "9000" for paid; later calls go back to not-paid ("6001"). Nothing else can make it pay.
     */
    public static synchronized void setResultForTest(String resultStatus) {
        nextStatusForTest = resultStatus;
    }

    /** FOR TESTS ONLY. Drops a pending {@link #setResultForTest}. */
    public static synchronized void resetForTest() {
        nextStatusForTest = null;
    }

    private static synchronized String takeStatus() {
        String status = nextStatusForTest;
        nextStatusForTest = null;
        return status != null ? status : UNPAID_STATUS;
    }
}
