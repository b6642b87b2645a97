/*
 * Tests the special-sale and cashing-area details screens with a logged-in user. Each screen
 * reaches its order confirm screen through its own popup button and its own intent extra. The sale
 * test also places the order to check that stock goes down.
 */
package com.zallaren.goods.details;

import static com.zallaren.test.Screens.find;
import static com.zallaren.test.Screens.popup;
import static com.zallaren.test.Screens.tap;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.shopping.CartFlow;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Special-sale and cashing-area details, each with its own buy action. */
@RunWith(RobolectricTestRunner.class)
public class SaleAndCashingTest {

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
    public void specialSaleBuysAtTheSalePrice() {
        EnjoyOnSaleDetailsActivity a = Screens.open(3, 21, -1);
        waitFor(a, "双排扣风衣");
        // The countdown text begins with 0 days 23 hours.
        assertTrue(text(a, R.id.tv_times).startsWith("0天23小时"));
        tap(a, "马上抢购");
        View pop = popup();
        assertEquals("立即抢购", text(pop, R.id.bt_go));
        // Picking size M selects SKU 41, which the confirm screen prices at 199.0.
        find(pop, "M").performClick();
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(a);
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_ENJOY_GOODSINFO");
        assertEquals(41, goods.getGoodsSKU().getSkuID());
        assertEquals("199.0", text(confirm, R.id.tv_goods_order_money));
        CartFlow.placeOrder((ConfirmGoodsOrderActivity) confirm);
        // Placing the order lowers stock in specialGoods record 1 to 19.
        assertEquals(19, Screens.record("specialGoods", 1).getIntValue("Stock"));
    }

    @Test
    public void cashingAreaExchangesForNothing() {
        CashingDetailsActivity a = Screens.open(5, 25, -1);
        waitFor(a, "智能电饭煲 4L");
        // Goods in this area are priced at zero.
        waitFor(a, "¥0.0");
        assertEquals("15", text(a, R.id.tv_goods_allcount));
        tap(a, "进店逛逛");
        // The shop button opens the business zone screen.
        assertEquals("BusinessZoneActivity", Screens.nextScreen(a));
        tap(a, "兑换");
        View pop = popup();
        assertEquals("立即兑换", text(pop, R.id.bt_go));
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(a);
        // The cashing extra carries SKU 47 at price 0, and the confirm total reads 0.
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_CASHINGAREA_GOODSINFO");
        assertEquals(47, goods.getGoodsSKU().getSkuID());
        assertEquals(0.0, goods.getPrice(), 0);
        assertEquals("0", text(confirm, R.id.tv_goods_order_money));
    }
}
