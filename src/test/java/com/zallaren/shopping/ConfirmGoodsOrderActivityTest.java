/*
 * Tests the order confirmation screen reached through CartFlow.checkout: the default address, the
 * deduction from consumer tickets, totals, the order row written to the stub server, stock and
 * cart clearing, choosing an address first, and a refused submit. Each test logs in its own user
 * after setUp starts the server.
 */
package com.zallaren.shopping;

import static com.zallaren.shopping.CartFlow.checkout;
import static com.zallaren.shopping.CartFlow.lastOrder;
import static com.zallaren.shopping.CartFlow.line;
import static com.zallaren.test.Screens.record;
import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallaren.entity.AddressInfo;
import com.zallaren.m.R;
import com.zallaren.m_mine.address.ChooseAddressActivity;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CartManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmGoodsOrderActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void cartOrderGoesToTheDefaultAddressWithTickets() {
        TestApp.loginAs(1);
        // Two lines: goods 1 with SKU 1, two pieces, and goods 26 with SKU 48, one piece.
        ConfirmGoodsOrderActivity c = checkout(line(1, 1, 2), line(26, 48, 1));
        assertEquals("广东省 深圳市 南山区 科技园南路 1 号", text(c, R.id.tv_goods_order_address));
        assertEquals("消费券可抵扣  ¥10.0", text(c, R.id.tv_goods_order_xfq));
        // ¥147.0 is what remains to pay after the ¥10.0 ticket deduction.
        assertEquals("¥147.0", text(c, R.id.tv_sp_allmoney));

        CartFlow.placeOrder(c);
        JSONObject order = lastOrder();
        assertEquals(0, order.getIntValue("Type"));
        assertEquals(1, order.getIntValue("UAID"));
        // Money is the full amount, 147 + 10 = 157, while Pay is what remains after tickets.
        assertEquals(157.0, order.getDoubleValue("Money"), 0.001);
        assertEquals(147.0, order.getDoubleValue("Pay"), 0.001);
        assertEquals(2, order.getJSONArray("Items").size());
        // SKU 1's stock drops by the two pieces ordered.
        assertEquals(25, record("skus", 1).getIntValue("SkuStock"));
        // A successful order empties the cart.
        assertTrue(CartManager.getInstance().getModel().getCarts().isEmpty());
    }

    @Test
    public void withoutADefaultAddressOneIsChosenBeforeTheOrder() {
        TestApp.loginAs(2);
        synchronized (TestApp.server().store()) {
            TestApp.server().store().table("addresses").get(3).put("IsDefault", 1);
        }
        ConfirmGoodsOrderActivity c = checkout(line(1, 1, 1));
        // With no default address, the confirmation screen opens ChooseAddressActivity at once.
        Intent chooser = shadowOf(c).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), chooser.getComponent().getClassName());
        // Newest order id before submitting, so a refused submit can be shown to create none.
        int orders = lastOrder().getIntValue("OrderID");
        c.findViewById(R.id.bt_go).performClick();
        // Submitting before an address is chosen is refused with a toast.
        assertEquals("请先选择一个收货地址", ShadowToast.getTextOfLatestToast());

        AddressInfo chosen = JSON.parseObject(record("addresses", 3).toJSONString(), AddressInfo.class);
        // Result code 13 with the chosen AddressInfo is what the screen expects back from the
        // chooser.
        shadowOf(c).receiveResult(chooser, 13, new Intent().putExtra("PUT_CHOOSE_ADDRESS", chosen));
        assertEquals("李四", text(c, R.id.tv_goods_order_man));
        CartFlow.placeOrder(c);
        // The submit after choosing creates exactly one new order, for address 3.
        assertEquals(orders + 1, lastOrder().getIntValue("OrderID"));
        assertEquals(3, lastOrder().getIntValue("UAID"));
    }

    @Test
    public void aRefusedSubmitShowsWhyAndKeepsTheCart() {
        TestApp.loginAs(1);
        // 30 pieces of SKU 1 are more than its stock.
        ConfirmGoodsOrderActivity c = checkout(line(1, 1, 30));
        int orders = lastOrder().getIntValue("OrderID");
        c.findViewById(R.id.bt_go).performClick();
        // The refusal comes back from the server, so the test waits for a toast.
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("纯棉圆领男士T恤 库存不足", ShadowToast.getTextOfLatestToast());
        // No order was added and the cart keeps its one line.
        assertEquals(orders, lastOrder().getIntValue("OrderID"));
        assertEquals(1, CartManager.getInstance().getModel().getCarts().size());
    }
}
