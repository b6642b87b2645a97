/*
 * Robolectric tests of GetGoodsCodeActivity's order tabs for user 1. Each test drives one order
 * action: it taps the row's button, confirms the dialog where one appears, then polls the orders
 * record for the new State or item ShipState. tabList picks a tab's fragment and, for tabs past
 * the first, tells it to load. line finds a row by its line id (OPID) within a tab. After an
 * action, tab 0 is read again to see the changed row, since it holds orders of every state.
 */
package com.zallaren.m_mine.goodsorindiana;

import static com.zallaren.test.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zallaren.entity.UserBuy;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CommonWebActivity;
import com.zallaren.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The order list (mine page, 购买记录): lists by state and each change of an order through the server. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Built fresh in setUp after login, so every test starts from the seeded orders.
     */
    private GetGoodsCodeActivity activity;

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
        activity = start(GetGoodsCodeActivity.class, null);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private ListView tabList(int tab) {
        GetGoodsCodeFragment f = (GetGoodsCodeFragment) tab(activity, tab);
        // Tabs past the first are told to load through onCountChanged; tab 0 fills when the
        // activity starts.
        if (tab > 0) f.onCountChanged(tab);
        return list(f.getView());
    }

    private View line(int tab, int opId) {
        return row(tabList(tab), (UserBuy b) -> b.getOPID() == opId);
    }

    @Test
    public void listsOrdersByState() {
        View unpaid = line(0, 3);
        assertEquals("未付款", text(unpaid, R.id.tv_type));
        // The row shows its order number, not its line id.
        assertEquals("订单编号:XP00000002", text(unpaid, R.id.tv_times));
        ListView toPay = tabList(1);
        row(toPay, (UserBuy b) -> b.getOPID() == 3);
        // Every UserBuy in the to-pay tab has ship state 0; items of other types in the adapter
        // are skipped.
        for (int i = 0; i < toPay.getAdapter().getCount(); i++)
            if (toPay.getAdapter().getItem(i) instanceof UserBuy)
                assertEquals(0, ((UserBuy) toPay.getAdapter().getItem(i)).getShipState());
        assertEquals("待收货", text(line(0, 2), R.id.tv_type));
        assertEquals("已晒单", text(line(0, 1), R.id.tv_type));
    }

    @Test
    public void cancelsAnUnpaidOrder() {
        View unpaid = line(0, 3);
        assertEquals("取消订单", text(unpaid, R.id.tv_black));
        unpaid.findViewById(R.id.tv_black).performClick();
        confirm();
        // Cancelling sets the order's State to 1; the toast comes after the reply.
        TestApp.waitUntil(() -> record("orders", 2).getIntValue("State") == 1);
        TestApp.waitUntil(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmsReceiptOfAShippedLine() {
        View shipped = line(0, 2);
        assertEquals("确认收货", text(shipped, R.id.tv_red));
        shipped.findViewById(R.id.tv_red).performClick();
        confirm();
        TestApp.waitUntil(() -> record("orders", 1).getJSONArray("Items").getJSONObject(1).getIntValue("ShipState") == 2);
        // Tab 0 is read again, and the row is searched for until it shows the new ship state.
        View received = row(tabList(0), (UserBuy b) -> b.getOPID() == 2 && b.getShip_State() == 2);
        assertEquals("待晒单", text(received, R.id.tv_type));
    }

    @Test
    public void asksARefund() {
        View toShip = line(0, 601);
        assertEquals("待发货", text(toShip, R.id.tv_type));
        toShip.findViewById(R.id.tv_goods_rejected_red).performClick();
        EditText reason = (EditText) DialogUtils.currentDialog.findViewById(R.id.contentEdit);
        // The reason contains an ampersand, and the check below expects the stored text to match
        // it exactly.
        reason.setText("尺码不合适 & 颜色不对");
        DialogUtils.currentDialog.findViewById(R.id.submitText).performClick();
        // A refund request sets the item's ShipState to -1 and stores the reason as RefundText.
        TestApp.waitUntil(() -> record("orders", 601).getJSONArray("Items").getJSONObject(0).getIntValue("ShipState") == -1);
        assertEquals("尺码不合适 & 颜色不对", record("orders", 601).getJSONArray("Items").getJSONObject(0).getString("RefundText"));
        View asked = row(tabList(0), (UserBuy b) -> b.getOPID() == 601 && b.getShip_State() == -1);
        assertEquals("申请退货/退款", text(asked, R.id.tv_type));
    }

    @Test
    public void deletesACancelledOrder() {
        View cancelled = line(0, 602);
        assertEquals("已取消", text(cancelled, R.id.tv_type));
        cancelled.findViewById(R.id.tv_black).performClick();
        confirm();
        // Deleting a cancelled order sets its State to 2.
        TestApp.waitUntil(() -> record("orders", 602).getIntValue("State") == 2);
    }

    @Test
    public void opensTheOrderDetails() {
        line(0, 601).findViewById(R.id.tv_blue).performClick();
        android.content.Intent web = next(activity);
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // Details open in CommonWebActivity with a link carrying the line id and the order id.
        assertTrue(web.getStringExtra("EXTRA_DATA").contains("OPID=601&OSID=601"));
    }
}
