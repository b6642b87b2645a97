/*
 * Takes one lucky-draw entry from the cart through ordering and coin payment, checking the screens
 * and the server's records along the way. The entry comes from CartFlow.lucky(5) into the
 * CartManager singleton, and the lucky page is read from the cart opened with openCart(0). The
 * bottom button leads through ConfirmLuckOrderActivity to FinancedOrderActivity, each reached with
 * follow. After payment, the order, the user's coins and the draw are read back from the server's
 * tables with record.
 */
package com.zallaren.shopping;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.shopping.CartFlow.lastOrder;
import static com.zallaren.shopping.CartFlow.listRow;
import static com.zallaren.shopping.CartFlow.openCart;
import static com.zallaren.shopping.CartFlow.page;
import static com.zallaren.test.Screens.record;
import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CartManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuckyCartFragmentTest {

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void luckyEntryIsCountedOrderedAndPaidWithCoins() {
        // The entry is for draw 5, whose NowCount is checked in the server's luckies table at the
        // end.
        CartManager.getInstance().addLucky(CartFlow.lucky(5));
        MainActivity main = openCart(0);
        View page = page(main, LuckyCartFragment.class);
        View entry = listRow(page, "白鹅绒羽绒被");
        // After one plus click the page total reads in draw coins (伙拼币10) rather than yuan.
        entry.findViewById(R.id.tv_goodscart_right).performClick();
        assertEquals("伙拼币10", text(page, R.id.tv_sp_allmoney));
        EditText count = (EditText) entry.findViewById(R.id.edt_cart);
        // A typed count above the limit is cut back in the field itself: 500 becomes 77.
        count.setText("500");
        assertEquals("77", count.getText().toString());
        // The order is placed for 2 shares, the count asserted in the order's Items below.
        count.setText("2");

        page.findViewById(R.id.bt_go).performClick();
        // The cart's host is paused before following, so the confirm screen is built the way a
        // real launch would leave things.
        CartFlow.main.pause();
        ConfirmLuckOrderActivity confirm = follow(main);
        assertEquals("白鹅绒羽绒被", text(confirm, R.id.tv_confirm_luck_title));
        confirm.findViewById(R.id.bt_go).performClick();
        FinancedOrderActivity pay = follow(confirm);
        // The payment screen fills tv_yj_money only after its reply, so the order and balance
        // checks wait for it.
        TestApp.waitUntil(() -> text(pay, R.id.tv_yj_money).length() > 0);
        JSONObject order = lastOrder();
        assertEquals(-1, order.getIntValue("Type"));
        assertEquals(2, order.getJSONArray("Items").getJSONObject(0).getIntValue("Count"));
        // Ordering takes the entry out of the cart's lucky list at once, before any payment.
        assertTrue(CartManager.getInstance().getModel().getLuckys().isEmpty());
        // The user has 50 in coupon balance, and 10 of it is offered against this order.
        assertEquals("伙拼劵余额抵扣 10 元（余：50元现金券）", text(pay, R.id.tv_financed_money2));

        pay.findViewById(R.id.bt_go).performClick();
        // Payment completes only when the success toast shows, so the record checks wait for it.
        // The coin balance falls from 50 to 50 - 10 = 40, and the order's PayState becomes 1.
        TestApp.waitUntil(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, record("orders", order.getIntValue("OrderID")).getIntValue("PayState"));
        assertEquals(40, record("users", 1).getIntValue("Coins"));
        assertEquals(5, record("luckies", 5).getIntValue("NowCount"));
    }
}
