// Stand-in for the Alipay SDK sample code, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no Alipay app, no account.
package com.alipay.sdk.pay.demo.util;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.pay.demo.AliPayInfo;

import java.util.HashMap;
import java.util.Map;

public final class AliPayUtils {

    /** The answer: "6001", cancelled by the user. The app reads it as not paid. */
    private static final String UNPAID_STATUS = "6001";

    private AliPayUtils() {
    }

    /**
     * Sends nothing. Posts message {@code what} to handler with, as obj, a Map<String, String>
     * for PayResult: "resultStatus" is "6001" (not paid); "result" is empty.
     */
    public static void aliPay(Activity activity, Handler handler, AliPayInfo info, int what) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("resultStatus", UNPAID_STATUS);
        answer.put("result", "");
        answer.put("memo", "stand-in: nothing was sent");
        handler.sendMessage(handler.obtainMessage(what, answer));
    }
}
