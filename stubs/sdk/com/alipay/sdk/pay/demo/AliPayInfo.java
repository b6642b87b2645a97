// Stand-in for the Alipay SDK sample code, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no Alipay app, no account.
package com.alipay.sdk.pay.demo;

/**
 * The server's reply to a pay-order request, parsed by fastjson (which needs the public no-arg
 * constructor). The app reads no field of it; it only hands it to AliPayUtils.aliPay.
 */
public class AliPayInfo {
}
