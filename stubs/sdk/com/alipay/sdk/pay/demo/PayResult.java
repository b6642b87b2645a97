// Stand-in for the Alipay SDK sample code, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no Alipay app, no account.
package com.alipay.sdk.pay.demo;

import java.util.Map;

/**
 * Reads the map that AliPayUtils.aliPay hands back as msg.obj. The app counts only a result
 * status of "9000" as paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
