/*
 * Checks that a WeChat pay answer of 0 does not by itself mark an order paid. The result dialog
 * reports a payment error, and the last order's PayState stays 0.
 */
package com.zallaren.m.wxapi;

import static com.zallaren.shopping.CartFlow.checkout;
import static com.zallaren.shopping.CartFlow.lastOrder;
import static com.zallaren.shopping.CartFlow.line;
import static org.junit.Assert.assertEquals;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zallaren.m.R;
import com.zallaren.shopping.CartFlow;
import com.zallaren.shopping.FinancedOrderActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        // The factory is reset before the server stops, so both kinds of state are cleared for the
        // next test.
        WXAPIFactory.resetForTest();
        TestApp.stopServer();
    }

    /** Pays a new order by WeChat (the pay screen's default) and returns the pay result's message. */
    private static String wechatResult() {
        // Taps pay without choosing another method, so WeChat is used. Following the pay screen
        // reaches the screen that shows the result dialog.
        FinancedOrderActivity pay = CartFlow.placeOrder(checkout(line(1, 1, 1)));
        pay.findViewById(R.id.bt_go).performClick();
        Screens.follow(pay);
        return Screens.alert("支付结果");
    }

    @Test
    public void aPaidAnswerIsCheckedWithTheServer() {
        // The WeChat answer is set to 0 before the order is placed, so the pay call receives it.
        WXAPIFactory.setPayErrCodeForTest(0);
        assertEquals("支付结果：支付异常", wechatResult());
        assertEquals(0, lastOrder().getIntValue("PayState"));
    }
}
