package com.zallaren.goods.details;

import static com.zallaren.goods.details.Screens.find;
import static com.zallaren.goods.details.Screens.popup;
import static com.zallaren.goods.details.Screens.tap;
import static com.zallaren.goods.details.Screens.text;
import static com.zallaren.goods.details.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_times).startsWith("0天23小时"));
        tap(a, "马上抢购");
        View pop = popup();
        assertEquals("立即抢购", text(pop, R.id.bt_go));
        find(pop, "M").performClick();
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(a);
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_ENJOY_GOODSINFO");
        assertEquals(41, goods.getGoodsSKU().getSkuID());
        assertEquals("199.0", text(confirm.getWindow().getDecorView(), R.id.tv_goods_order_money));
    }

    @Test
    public void aComingSaleCannotBeBoughtYet() {
        // as the special-sale list opens its next session's goods: with the session id
        EnjoyOnSaleDetailsActivity a = Screens.open(3, 24, 2);
        waitFor(a, "天然乳胶枕");
        tap(a, "马上抢购");
        TestApp.waitUntil(() -> "特卖活动未开始或已结束".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cashingAreaExchangesForNothing() {
        CashingDetailsActivity a = Screens.open(5, 25, -1);
        waitFor(a, "智能电饭煲 4L");
        waitFor(a, "¥0.0");
        tap(a, "兑换");
        View pop = popup();
        assertEquals("立即兑换", text(pop, R.id.bt_go));
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(a);
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_CASHINGAREA_GOODSINFO");
        assertEquals(47, goods.getGoodsSKU().getSkuID());
        assertEquals(0.0, goods.getPrice(), 0);
        assertEquals("0", text(confirm.getWindow().getDecorView(), R.id.tv_goods_order_money));
    }
}
