/*
 * Robolectric tests of MoneyRelatedActivity, reached from MyShopActivity's commission entry once
 * the shop shows the seeded balance of 100.5. withdraw and transfer fill in and submit the popups
 * opened from the activity's header view, and toast waits for the answer. Server effects are
 * checked on the users and streams records, while the header count and the list show what the
 * screen reloaded. Within one test the transfer popup is opened once and reused, so each call
 * retypes every field.
 */
package com.zallaren.m_mine.my_money_related;

import static com.zallaren.test.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.entity.UserStream;
import com.zallaren.m.R;
import com.zallaren.m_mine.shop.MyShopActivity;
import com.zallaren.test.TestApp;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Table;

/** The commission screen (my shop, 佣金): balance and records, withdrawing to a bank account, transfers. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
    /**
     * Commission screen built in setUp from the intent the shop fired.
     */
    private MoneyRelatedActivity money;

    @Before
    public void setUp() {
        TestApp.startServer();
        TestApp.loginAs(1);
        MyShopActivity shop = start(MyShopActivity.class, null);
        // Waits for the shop to show the balance, so user data has loaded before the entry is
        // tapped.
        TestApp.waitUntil(() -> "100.5".equals(text(shop, R.id.tv_shop_yj)));
        shop.findViewById(R.id.ll_shop_yj).performClick();
        money = start(MoneyRelatedActivity.class, next(shop));
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private void withdraw(String amount, String bankNo) {
        money.headerView.findViewById(R.id.ll_yj_taken).performClick();
        View p = popup();
        type(p, R.id.ed_pop_money, amount);
        type(p, R.id.bankNoEdit, bankNo);
        type(p, R.id.bankNameEdit, "招商银行");
        // Submits; checks made on the phone show their toast at once, and server refusals show
        // theirs later.
        p.findViewById(R.id.tv_pop_assing).performClick();
    }

    /**
     * The transfer popup, kept after it first opens so later transfers in the same test type into
     * it again.
     */
    private View transferView;

    private void transfer(String userCode, String nick, String amount, String phone) {
        if (transferView == null) {
            money.headerView.findViewById(R.id.ll_yj_zhuanzhang).performClick();
            transferView = popup();
        }
        View p = transferView;
        type(p, R.id.usercodeEdit, userCode);
        // An unknown user code fails the name lookup with a toast, so the name field is not
        // awaited.
        if (nick == null) toast("用户不存在！");
        else TestApp.waitUntil(() -> nick.equals(text(p, R.id.accountnameText)));
        type(p, R.id.ed_acount_money, amount);
        type(p, R.id.accountTeleEdit, phone);
        p.findViewById(R.id.tv_pop_assing).performClick();
    }

    private void toast(String text) {
        TestApp.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheBalanceAndRecords() {
        assertEquals("佣金", text(money, R.id.top_title));
        // The header shows only the whole part of the 100.5 balance.
        assertEquals("100", text(money.headerView, R.id.tv_count));
        row(list(money.getWindow().getDecorView()), (UserStream s) -> s.getUSID() == 1);
    }

    @Test
    public void withdrawsToABankAccount() {
        withdraw("60", "6225880000000001");
        toast("提现成功！");
        // 100.5 minus 60 leaves 40.5, and the bank card number is saved on the user.
        assertEquals(40.5, record("users", 1).getDoubleValue("Money"), 0.001);
        assertEquals("6225880000000001", record("users", 1).getString("bankCardNo"));
        TestApp.waitUntil(() -> "40".equals(text(money.headerView, R.id.tv_count)));
        money.headerView.findViewById(R.id.selectMoneyLabelText).performClick();
        // layout2 filters the list to OutType 103, the withdrawal just made, leaving three rows.
        popup().findViewById(R.id.layout2).performClick();
        ListView list = list(money.getWindow().getDecorView());
        row(list, (UserStream s) -> s.getOutType() == 103 && s.getMoney() == 60);
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 3);
        // Back to 全部: the list holds each record once.
        money.headerView.findViewById(R.id.selectMoneyLabelText).performClick();
        popup().findViewById(R.id.layout1).performClick();
        // Choosing layout1 again gives four rows, so switching the filter replaced the list
        // instead of appending to it.
        TestApp.waitUntil(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void aFilterPagesAgainFromItsFirstPage() {
        // User 1 starts with one money record.
        TestApp.waitUntil(() -> money.items.size() == 1);
        synchronized (TestApp.server().store()) {
            Table streams = TestApp.server().store().table("streams");
            for (int i = 0; i < 19; i++) {
                // Clones record 1 nineteen times, dropping USID so insert assigns new keys, and
                // sets OutType 103 on each, for 20 records in all.
                JSONObject r = (JSONObject) streams.get(1).clone();
                r.remove("USID");
                streams.insert(r).put("OutType", 103);
            }
        }
        money.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // Pages hold 10: the top refresh loads the first 10, and a bottom refresh appends the next
        // 10, giving 20.
        TestApp.waitUntil(() -> money.items.size() == 10);
        money.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestApp.waitUntil(() -> money.items.size() == 20);
        // A page that adds nothing shows the end footer, which is no row to tap.
        money.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        ListView rows = list(money.getWindow().getDecorView());
        TestApp.waitUntil(() -> rows.getFooterViewsCount() == 1);
        // The last position is the end footer, which the adapter reports as disabled.
        assertFalse(rows.getAdapter().isEnabled(rows.getCount() - 1));
        money.headerView.findViewById(R.id.selectMoneyLabelText).performClick();
        popup().findViewById(R.id.layout2).performClick();
        // The 103 filter restarts at page one, with 10 rows, then 19, because the original record
        // is not of type 103.
        TestApp.waitUntil(() -> money.items.size() == 10);
        money.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestApp.waitUntil(() -> money.items.size() == 19);
    }

    @Test
    public void refusesAWithdrawalTheCodeRefuses() {
        // Zero is refused on the phone; 500 is refused by the server for insufficient commission;
        // a blank card number is refused as well.
        withdraw("0", "6225880000000001");
        assertEquals("提现金额不能小于0", ShadowToast.getTextOfLatestToast());
        withdraw("500", "6225880000000001");
        toast("可提现佣金不足");
        withdraw("50", "");
        toast("请填写银行卡号和开户银行");
        // No refusal changed the balance.
        assertEquals(100.5, record("users", 1).getDoubleValue("Money"), 0.001);
    }

    @Test
    public void transfersToAnotherUser() {
        transfer("2", "李四", "20", "13800000002");
        toast("转账成功！");
        // 100.5 minus 20 leaves 80.5; user 2 ends at 32, so it held 12 before receiving 20.
        assertEquals(80.5, record("users", 1).getDoubleValue("Money"), 0.001);
        assertEquals(32.0, record("users", 2).getDoubleValue("Money"), 0.001);
    }

    @Test
    public void refusesATransferToAWrongPhoneOrUser() {
        // A payee phone that does not match the user is refused, and so is unknown user 99.
        transfer("2", "李四", "20", "13900000000");
        toast("收款人手机号不正确");
        transfer("99", null, "20", "13800000002");
        toast("请录入要转账的人员信息");
        assertEquals(100.5, record("users", 1).getDoubleValue("Money"), 0.001);
    }
}
