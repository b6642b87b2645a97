/*
 * Robolectric tests of the mine page's record screens for user 1: lucky-draw codes, prize records,
 * money records by category, and group-buying orders. Each test starts a screen with start(),
 * takes the list of its first tab through tab() and list(), and finds rows by predicates on their
 * adapter items. It then taps a row's button and checks a popup, a toast, or the changed field in
 * the stub server's record. The claim test also passes through ChooseAddressActivity, whose
 * confirmed pick completes the claim.
 */
package com.zallaren.m_mine.goodsorindiana;

import static com.zallaren.test.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zallaren.entity.AddressInfo;
import com.zallaren.entity.GroupsCodeInfo;
import com.zallaren.entity.UserOrderDto;
import com.zallaren.entity.UserStream;
import com.zallaren.m.R;
import com.zallaren.m_mine.address.ChooseAddressActivity;
import com.zallaren.test.TestApp;
import com.zallaren.view.popup.GoodsDetailsPopup;
import com.zallaren.view.popup.OrderListPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The mine page's records: lucky-draw codes and prizes, money records, group-buying orders. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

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
    public void luckyCodesShowMyCodesAndTheDrawCountdown() {
        // Tab 0 of LuckyCodeActivity lists draws that hold the user's codes.
        ListView list = list(tab(start(LuckyCodeActivity.class, null), 0).getView());
        // Draw 2 is being revealed and shows its countdown block; draw 1 is still selling.
        View drawing = row(list, (UserOrderDto d) -> d.getLuckID() == 2);
        assertEquals("正在揭晓", text(drawing, R.id.tv_type));
        assertEquals(View.VISIBLE, drawing.findViewById(R.id.ll_timecount).getVisibility());
        View selling = row(list, (UserOrderDto d) -> d.getLuckID() == 1);
        assertEquals("进行中", text(selling, R.id.tv_type));
        // The codes button opens OrderListPopup, whose text is expected to begin with the user's
        // first code.
        selling.findViewById(R.id.tv_bule).performClick();
        PopupWindow codes = popup(OrderListPopup.class);
        assertTrue(text(codes.getContentView(), R.id.tv_hp_phone).startsWith("10000001"));
    }

    @Test
    public void prizeRecordsConfirmReceiptAndTurnIntoCommission() {
        ListView list = list(tab(start(IndianaActivity.class, null), 0).getView());
        // Prize 602 has shipped; confirming receipt sets its PrizeShipState to 2.
        View shipped = row(list, (UserOrderDto d) -> d.getLuckID() == 602);
        assertEquals("待收货", text(shipped, R.id.tv_type));
        shipped.findViewById(R.id.tv_red2).performClick();
        confirm();
        TestApp.waitUntil(() -> record("luckies", 602).getIntValue("PrizeShipState") == 2);
        View unclaimed = row(list, (UserOrderDto d) -> d.getLuckID() == 601);
        assertEquals("待领取", text(unclaimed, R.id.tv_type));
        // Turning unclaimed prize 601 into commission raises user 1's Money to 400.5; the row is
        // then found with TState 5.
        unclaimed.findViewById(R.id.tv_red3).performClick();
        TestApp.waitUntil(() -> "转换佣金成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(400.5, record("users", 1).getDoubleValue("Money"), 0.001);
        row(list, (UserOrderDto d) -> d.getLuckID() == 601 && d.getTState() == 5);
    }

    @Test
    public void claimsAPrizeInItsSkuToAnAddress() {
        IndianaActivity prizes = start(IndianaActivity.class, null);
        View unclaimed = row(list(tab(prizes, 0).getView()), (UserOrderDto d) -> d.getLuckID() == 601);
        // Claiming opens GoodsDetailsPopup to choose a SKU, and the default option is found by its
        // label text.
        unclaimed.findViewById(R.id.tv_red2).performClick();
        View sku = popup(GoodsDetailsPopup.class).getContentView();
        find(sku, "默认").performClick();
        sku.findViewById(R.id.bt_go).performClick();
        // The popup's go button starts ChooseAddressActivity; choosing address 2 and confirming
        // finishes it, and the claim completes.
        ChooseAddressActivity choose = start(ChooseAddressActivity.class, next(prizes));
        row(list(choose.getWindow().getDecorView()), (AddressInfo a) -> a.getUAID() == 2).findViewById(R.id.cv_choose).performClick();
        choose.findViewById(R.id.top_right).performClick();
        TestApp.waitUntil(choose::isFinishing);
        assertEquals("领奖成功", ShadowToast.getTextOfLatestToast());
        // The claim leaves PrizeShipState 0 and stores the chosen address 2 and SKU 30.
        assertEquals(0, record("luckies", 601).getIntValue("PrizeShipState"));
        assertEquals(2, record("luckies", 601).getIntValue("PrizeUAID"));
        assertEquals(30, record("luckies", 601).getIntValue("PrizeSkuID"));
    }

    @Test
    public void moneyRecordsByKind() {
        DealCodeActivity deals = start(DealCodeActivity.class, null);
        row(list(tab(deals, 0).getView()), (UserStream s) -> s.getUSID() == 2);
        // Tab 1 holds commission records; it loads through onCountChanged(1), and every item in it
        // has Cate 1.
        DealCodeFragment commission = (DealCodeFragment) tab(deals, 1);
        commission.onCountChanged(1);
        ListView list = list(commission.getView());
        View row = row(list, (UserStream s) -> s.getUSID() == 1);
        // The amount is shown with a full-width plus sign.
        assertEquals("＋50.0", text(row, R.id.tv_deal_money));
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof UserStream)
                assertEquals(1, ((UserStream) list.getAdapter().getItem(i)).getCate());
    }

    @Test
    public void groupBuyingOrdersListAndCancel() {
        ListView list = list(tab(start(GroupsGoodsCodeActivity.class, null), 0).getView());
        // Group order 5 shows as succeeded; unpaid order 603 can be cancelled, which sets its
        // State to 1.
        assertEquals("拼团成功", text(row(list, (GroupsCodeInfo g) -> g.getPOID() == 5), R.id.tv_type));
        View unpaid = row(list, (GroupsCodeInfo g) -> g.getPOID() == 603);
        assertEquals("未付款", text(unpaid, R.id.tv_type));
        unpaid.findViewById(R.id.tv_black).performClick();
        confirm();
        TestApp.waitUntil(() -> record("orders", 603).getIntValue("State") == 1);
    }
}
