/*
 * Robolectric tests of user 1's goods tickets. They cover the normal and used tabs of
 * MyTicketActivity, a ticket's details and share link, and taking a goods in CashingAreaActivity,
 * which hands it to ConfirmGoodsOrderActivity. Screens are built with the Screens helpers start()
 * and next() from the intents that one screen fires. Rows are found by predicates over their
 * adapter items. The order test follows ticket 601's State in the vouchers table from spent back
 * to available after the order is cancelled.
 */
package com.zallaren.m_mine.goods_ticket;

import static com.zallaren.test.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.UserBuy;
import com.zallaren.entity.VoucherBase;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.shopping.CartFlow;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.test.TestApp;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.GoodsDetailsPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Goods tickets (mine page, 实物券): the lists, a ticket's details and sharing, taking a goods with one. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void listsTicketsAndOpensOneToShare() {
        MyTicketActivity tickets = start(MyTicketActivity.class, null);
        // Fragment 0 of the manager is the normal-tickets tab and fragment 1 the used one.
        ListView normal = list(tickets.getSupportFragmentManager().getFragments().get(0).getView());
        // These row lookups serve as the checks that each ticket is listed in its tab.
        row(normal, (VoucherBase v) -> v.getVoucherID() == 601);
        ListView used = list(tickets.getSupportFragmentManager().getFragments().get(1).getView());
        row(used, (VoucherBase v) -> v.getVoucherID() == 602);
        // The used tab also holds ticket 2, with state 0.
        row(used, (VoucherBase v) -> v.getVoucherID() == 2 && v.getState() == 0);
        // Position 0 of the normal list is ticket 601, as the intent's extra confirms.
        shadowOf(normal).performItemClick(0);
        Intent open = next(tickets);
        assertEquals(601, open.getIntExtra("PUT_TICKETID", 0));
        TicketDetailsActivity details = start(TicketDetailsActivity.class, open);
        // Details load asynchronously; voucher becomes non-null once the reply is handled.
        TestApp.waitUntil(() -> details.voucher != null);
        assertEquals("张三 的实物券", text(details, R.id.tv_ticket_name));
        details.findViewById(R.id.top_right2).performClick();
        // The share action logs its link, which carries the voucher id and the user id.
        assertTrue(ShadowLog.getLogsForTag("ShareSDK-stand-in").get(0).msg.contains("vid=601&uid=1"));
    }

    private void pickTheGoods(CashingAreaActivity area) {
        // Taps goods 25's button in the cashing list, then the go button of the GoodsDetailsPopup
        // it opens; that either starts the order screen or refuses with a toast.
        row(list(area.getWindow().getDecorView()), (GoodsDetailsInfo g) -> g.getGoodsID() == 25).findViewById(R.id.tv_1).performClick();
        popup(GoodsDetailsPopup.class).getContentView().findViewById(R.id.bt_go).performClick();
    }

    @Test
    public void takesAGoodsWithATicket() {
        MyTicketActivity tickets = start(MyTicketActivity.class, null);
        // Waits until some ticket is listed before using the top-right entry to the cashing area.
        row(list(tickets.getSupportFragmentManager().getFragments().get(0).getView()), (VoucherBase v) -> true);
        tickets.findViewById(R.id.top_right).performClick();
        CashingAreaActivity area = start(CashingAreaActivity.class, next(tickets));
        pickTheGoods(area);
        Intent order = next(area);
        GoodsDetailsInfo taken = (GoodsDetailsInfo) order.getSerializableExtra("PUT_GODDS_CASHINGAREA_GOODSINFO");
        assertEquals(25, taken.getGoodsID());
        assertEquals(47, taken.getGoodsSKU().getSkuID());
        // A goods taken with a ticket arrives in SKU 47 with price 0.
        assertEquals(0.0, taken.getPrice(), 0);
        // the order uses the ticket; a second one finds none left
        ConfirmGoodsOrderActivity confirm = start(ConfirmGoodsOrderActivity.class, order);
        TestApp.waitUntil(() -> text(confirm, R.id.tv_goods_order_address).length() > 0);
        confirm.findViewById(R.id.bt_go).performClick();
        // Placing the order sets ticket 601 to state 2; a second attempt then finds no ticket and
        // is refused.
        TestApp.waitUntil(() -> record("vouchers", 601).getIntValue("State") == 2);
        confirm.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> "实物券不足".equals(ShadowToast.getTextOfLatestToast()));
        // cancelled, the order gives the ticket back
        GetGoodsCodeActivity orders = start(GetGoodsCodeActivity.class, null);
        // The line id comes from CartFlow's last order, so the cancel targets the line just
        // placed.
        int line = CartFlow.lastOrder().getJSONArray("Items").getJSONObject(0).getIntValue("OPID");
        row(list(tab(orders, 0).getView()), (UserBuy b) -> b.getOPID() == line).findViewById(R.id.tv_black).performClick();
        confirm();
        // Cancelling sets the ticket back to state 1.
        TestApp.waitUntil(() -> record("vouchers", 601).getIntValue("State") == 1);
    }

    @Test
    public void noTicketNoGoods() {
        // With the cached ticket count at 0, the cashing area refuses the goods itself, so no
        // screen is started.
        UserManager.getInstance().getUser().ticketCount = 0;
        CashingAreaActivity area = start(CashingAreaActivity.class, null);
        pickTheGoods(area);
        assertEquals("实物券不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(area).getNextStartedActivity());
    }
}
