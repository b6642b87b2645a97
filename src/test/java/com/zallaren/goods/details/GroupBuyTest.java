/*
 * Tests group buying on the group goods details screen with a logged-in user. One test opens a new
 * group as leader, pays for it and lands on the group's member page. The other joins a forming
 * group, after which the user can neither pay for nor place a second order in it. Orders are
 * placed through CartFlow and paid from the commission balance by pay. Activity results are handed
 * back by hand through Robolectric shadows.
 */
package com.zallaren.goods.details;

import static com.zallaren.test.Screens.popup;
import static com.zallaren.test.Screens.tap;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m.R;
import com.zallaren.shopping.CartFlow;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.shopping.FinancedOrderActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Group buying: the forming groups with their countdowns, opening a group, joining one. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** Places the group order on its confirm screen and pays it from the commission balance. */
    private static FinancedOrderActivity pay(Activity confirm) {
        // Ticking ck_financed_yj chooses the commission balance. The success toast is polled
        // because payment completes asynchronously.
        FinancedOrderActivity pay = CartFlow.placeOrder((ConfirmGoodsOrderActivity) confirm);
        pay.findViewById(R.id.ck_financed_yj).performClick();
        pay.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()));
        return pay;
    }

    @Test
    public void opensAGroupWithTheLeadersFee() {
        FightGroupsDetailsActivity a = Screens.open(4, 17, -1);
        // The group is 2 members short. The countdown is checked only by its shape, hours 20 to
        // 29, because the end time moves with the clock.
        waitFor(a, "还差2人成团");
        assertTrue(text(a, R.id.cv_countdownView).matches("2\\d:\\d\\d:\\d\\d"));
        tap(a, "我要开团");
        View pop = popup();
        // Opening a group labels the confirm button 确定拼团; joining one later labels it 确定参团.
        assertEquals("确定拼团", text(pop, R.id.bt_go));
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(a);
        // The confirm screen gets the goods through an intent extra. The leader fee 5.0 and SKU 33
        // travel with it, and the total shown is 49.9.
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_GROUP_GOODSINFO");
        assertEquals(5.0, goods.getLeaderMoney(), 0);
        assertEquals(33, goods.getGoodsSKU().getSkuID());
        assertEquals("49.9", text(confirm, R.id.tv_goods_order_money));
        // paid, the pay screen hands the new group's code back to the details, which show the group
        FinancedOrderActivity pay = pay(confirm);
        // Paying lowers the stock in pins record 1 to 49.
        assertEquals(49, Screens.record("pins", 1).getIntValue("Stock"));
        Screens.answer("知道了");
        // Results go back in order with request code 13: first from the pay screen to the confirm
        // screen, then from the confirm screen to the details. The details then open the group
        // member page.
        shadowOf(confirm).receiveResult(pay.getIntent(), 13, shadowOf(pay).getResultIntent());
        shadowOf(a).receiveResult(confirm.getIntent(), 13, shadowOf(confirm).getResultIntent());
        GroupsMemberActivity group = Screens.follow(a);
        waitFor(group, "张三");
        assertEquals("2", text(group, R.id.tv_groups_lack_count));
    }

    @Test
    public void joinsAFormingGroup() {
        FightGroupsDetailsActivity a = Screens.open(4, 17, -1);
        tap(a, "去参团");
        GroupsMemberActivity group = Screens.follow(a);
        waitFor(group, "李四");
        assertEquals("2", text(group, R.id.tv_groups_lack_count));
        assertEquals("我要参团", text(group, R.id.tv_groups_go));
        // the leader's group ends in 22 hours
        assertEquals("21", text(group, R.id.tv_hour_1) + text(group, R.id.tv_hour_2));
        group.findViewById(R.id.tv_groups_go).performClick();
        View pop = popup();
        assertEquals("确定参团", text(pop, R.id.bt_go));
        pop.findViewById(R.id.bt_go).performClick();
        Activity confirm = Screens.follow(group);
        GoodsDetailsInfo goods = (GoodsDetailsInfo) confirm.getIntent().getSerializableExtra("PUT_GODDS_GROUP_GOODSINFO");
        // A joined order carries the group's code PT0001 and goods source 1, with no leader fee.
        assertEquals("PT0001", goods.getPcode());
        assertEquals(1, goods.getGoodsSource());
        assertEquals(0.0, goods.getLeaderMoney(), 0);
        // This second pay screen is made before the first payment so it can be tried after the
        // user has joined.
        FinancedOrderActivity second = CartFlow.placeOrder((ConfirmGoodsOrderActivity) confirm);
        pay(confirm);
        // After paying, the group record lists two members.
        assertEquals(2, Screens.record("pinGroups", 1).getJSONArray("Members").size());
        // a member can neither pay an order placed before joining nor place another
        second.findViewById(R.id.ck_financed_yj).performClick();
        second.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> "您已在该团中".equals(ShadowToast.getTextOfLatestToast()));
        // The reset keeps the next check from passing on the previous toast.
        ShadowToast.reset();
        confirm.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> "您已在该团中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
