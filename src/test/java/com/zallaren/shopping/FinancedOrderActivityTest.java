/*
 * Tests the pay screen reached by placing an order through CartFlow: paying from the account
 * balance, the Alipay path, and copying a market seller's pay accounts. setUp starts the server
 * and logs in user 1. payWith places a one-piece order of goods 1 SKU 1, taps the given pay method
 * and bt_go, and returns the toast the result produces.
 */
package com.zallaren.shopping;

import static com.zallaren.shopping.CartFlow.checkout;
import static com.zallaren.shopping.CartFlow.lastOrder;
import static com.zallaren.shopping.CartFlow.line;
import static com.zallaren.test.Screens.record;
import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.zallaren.m.R;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinancedOrderActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * Waits for any toast, then returns the latest, so the result of paying is read after the
     * request returns.
     */
    private static String payWith(int choice) {
        FinancedOrderActivity pay = CartFlow.placeOrder(checkout(line(1, 1, 1)));
        pay.findViewById(choice).performClick();
        pay.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void balancePaysTheOrderOnTheServer() {
        assertEquals("支付成功！", payWith(R.id.ck_financed_yj));
        // Paying from the balance marks the order paid (PayState 1) and takes the amount off user
        // 1's Money.
        assertEquals(1, lastOrder().getIntValue("PayState"));
        assertEquals(41.5, record("users", 1).getDoubleValue("Money"), 0.001);
    }

    @Test
    public void alipayPathReadsTheSdksUnpaidAnswerAsFailed() {
        // The Alipay SDK's unpaid answer is shown as a failure, and the order stays unpaid.
        assertEquals("支付失败", payWith(R.id.ck_financed_zhifubao));
        assertEquals(0, lastOrder().getIntValue("PayState"));
    }

    @Test
    public void marketOrderShowsTheSellersAccountsToCopy() {
        FinancedOrderActivity pay = CartFlow.placeOrder(checkout(line(26, 48, 1)));
        // Goods 26 makes a Type 5 order, whose pay screen shows the seller's accounts.
        assertEquals(5, lastOrder().getIntValue("Type"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Each pair is a copy row and the text view showing its account, in the same order as
        // accounts.
        int[][] rows = {{R.id.copyWxLayout, R.id.wxPayCode}, {R.id.copyZfbLayout, R.id.zfbPaycode}, {R.id.copyyhkLayout, R.id.yhkPaycode}};
        String[] accounts = {"wangwu_wx", "wangwu@alipay.test", "6222020200001234567"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(View.VISIBLE, pay.findViewById(rows[i][0]).getVisibility());
            assertEquals(accounts[i], text(pay, rows[i][1]));
            // Tapping a row puts its shown account text on the system clipboard.
            pay.findViewById(rows[i][0]).performClick();
            assertEquals(accounts[i], clipboard.getText().toString());
        }
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
