/*
 * Runs the signed-in user's shop page and the screens it opens under Robolectric against a stub
 * server, checking both what the screens show and what the server's store holds afterwards. setUp
 * starts the server, logs in user 1, opens MyShopActivity and waits for the shop name to load, so
 * every test starts from a filled shop page. Child screens are reached through open(), which
 * clicks an entry on that page and starts the intent the click fired. Tests read server tables
 * directly while holding the store's monitor. tearDown undoes the WeChat factory's test setup and
 * stops the server.
 */
package com.zallaren.m_mine.shop;

import static com.zallaren.test.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.WXReturnModel;
import com.zallaren.m.R;
import com.zallaren.m.wxapi.WXPayEntryActivity;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.test.TestApp;
import com.zallaren.view.popup.GoodsDetailsPopup;
import com.zallaren.view.popup.ShopCodePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The user's shop (mine page, 我的店铺) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * Returned by TestApp.startServer; shelfSize and recharge read its tables directly.
     */
    private StubServer server;
    /**
     * The shop page started in setUp; open() takes the next intent it started, so child screens
     * must be opened from this activity.
     */
    private MyShopActivity shop;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        TestApp.loginAs(1);
        shop = start(MyShopActivity.class, null);
        // The header only shows the seeded shop name once the shop request has returned; tests
        // that assert counts or open child screens rely on this wait.
        TestApp.waitUntil(() -> "张三的小店优店".equals(text(shop, R.id.tv_shop_name)));
    }

    @After
    public void tearDown() {
        // Clears the WeChat factory's test state, such as the pay error code
        // rechargesCouponsUnpaid sets, so it cannot carry into the next test.
        WXAPIFactory.resetForTest();
        TestApp.stopServer();
    }

    /**
     * Clicks the entry view on the shop page, then starts the given activity with the intent that
     * click started; this only works for entries that start an activity.
     */
    private <T extends android.app.Activity> T open(int entry, Class<T> type) {
        shop.findViewById(entry).performClick();
        return start(type, next(shop));
    }

    /** A row bound afresh: the host lays out no rows of the sales list's pages. */
    @SuppressWarnings("unchecked")
    private static View recyclerRow(RecyclerView list, int position) {
        // Creates a view holder of the position's view type and binds it by hand, so the returned
        // itemView is detached from the list but carries whatever the adapter bound, click
        // listeners included.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Counts shopGoods rows with ShopID 1, i.e. goods currently on shop 1's shelf; setUp's seed
     * gives 3.
     */
    private int shelfSize() {
        synchronized (server.store()) {
            return server.store().table("shopGoods").where("ShopID", 1).size();
        }
    }

    @Test
    public void renamesTheShopAndShowsItsCode() {
        assertEquals("3件商品在售", text(shop, R.id.tv_shop_goods_count));
        ShopSettingActivity settings = open(R.id.bt_manager, ShopSettingActivity.class);
        EditText name = (EditText) settings.findViewById(R.id.ed_shop_name);
        assertEquals("张三的小店", name.getText().toString());
        // An empty name is refused with a toast before anything is saved.
        name.setText("");
        settings.findViewById(R.id.bt_save).performClick();
        assertEquals("店名不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping the background image opens ShopImagePopup; item 2 of its list is the banner
        // later expected to be saved as top2.jpg.
        settings.findViewById(R.id.img_shop_bc).performClick();
        PopupWindow banners = popup(com.zallaren.view.popup.ShopImagePopup.class);
        android.widget.ListView ads = (android.widget.ListView) banners.getContentView().findViewById(R.id.list);
        ads.performItemClick(null, 2, 2);
        // The name field filters input as typed: the space and the digit are dropped, so the saved
        // name is the filtered text.
        name.setText("张三 好店2");
        assertEquals("张三好店", name.getText().toString());
        settings.findViewById(R.id.bt_save).performClick();
        // Settings finishes only after the save succeeds, so the store is read after this wait.
        TestApp.waitUntil(() -> settings.isFinishing());
        assertEquals("张三好店", record("shops", 1).getString("Name"));
        assertEquals("http://127.0.0.1:18765/img/shops/top2.jpg", record("shops", 1).getString("Image"));
        shop.findViewById(R.id.ll_erweima).performClick();
        assertTrue(popup(ShopCodePopup.class).isShowing());
    }

    @Test
    public void managesItsGoods() {
        ShopGoodsManagerActivity manager = open(R.id.ll_goods_manager, ShopGoodsManagerActivity.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApp.waitUntil(() -> {
            View v = manager.findViewById(R.id.recyclerView);
            list[0] = (RecyclerView) v;
            return v != null && ((RecyclerView) v).getAdapter().getItemCount() > 0;
        });
        View row = recyclerRow(list[0], 0);
        assertEquals("下架", text(row, R.id.tv_shop_type));
        row.findViewById(R.id.tv_shop_type).performClick();
        // Taking goods 1 off the shelf removes its shopGoods row, dropping the shelf from 3 to 2.
        TestApp.waitUntil(() -> shelfSize() == 2);
        // Opens the sales page from the same shop activity; it still expects 3 sale rows with
        // goods 1 at index 1.
        showsItsSales(); // goods 1, off the shelf now, keeps the commission it earned
        CheckBox auto = (CheckBox) manager.findViewById(R.id.ck_grounding);
        // A click before the auto-list checkbox has its listener would only toggle the box, so the
        // wait ends once a listener is set, or when the box is unchecked.
        TestApp.waitUntil(() -> auto.hasOnClickListeners() || !auto.isChecked());
        auto.performClick();
        // Confirming the dialog clears the shop's AutoSale flag and puts all goods back, so the
        // shelf grows past the original 3.
        answer("上架全部商品");
        TestApp.waitUntil(() -> record("shops", 1).getIntValue("AutoSale") == 0);
        assertTrue(shelfSize() > 3);
    }

    @Test
    public void showsItsSales() {
        SalesPagesActivity sales = open(R.id.ll_goods_sales_list, SalesPagesActivity.class);
        // Fragment 0 of the sales pager is the full list; its dataList and recyclerView are read
        // directly.
        SalesItemFragment all = (SalesItemFragment) sales.getSupportFragmentManager().getFragments().get(0);
        // Waits for both the three sale rows and the header's shop name, since they load
        // separately.
        TestApp.waitUntil(() -> all.dataList.size() == 3 && "张三的小店优店".equals(text(sales, R.id.tv_shop_name)));
        assertEquals(1, all.dataList.get(1).getgOPID());
        View row = recyclerRow(all.recyclerView, 1);
        assertEquals("¥11.8", text(row, R.id.tv_goods_yj));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_get).getVisibility());
        // The unsettled total is split over two views, integer part and fraction: 11.8 shows as
        // "11" and ".8".
        assertEquals("11", text(sales, R.id.tv_unsettled_count));
        assertEquals(".8", text(sales, R.id.tv_unsettled_count_));
    }

    @Test
    public void claimsAPrizeWithItsSku() {
        DolePrizeListActivity prizes = open(R.id.bt_go_dole, DolePrizeListActivity.class);
        // Finds the prize row whose goods has GoodsID 4 and taps its claim button, which opens
        // GoodsDetailsPopup.
        row(list(prizes.getWindow().getDecorView()), (GoodsDetailsInfo g) -> g.getGoodsID() == 4).findViewById(R.id.tv_1).performClick();
        popup(GoodsDetailsPopup.class).getContentView().findViewById(R.id.bt_go).performClick();
        Intent order = next(prizes);
        // The order screen gets the prize as a serializable extra, already fixed to SKU 14 and
        // priced 0.
        GoodsDetailsInfo prize = (GoodsDetailsInfo) order.getSerializableExtra("PUT_GODDS_DOLEPRIZE_GOODSINFO");
        assertEquals(14, prize.getGoodsSKU().getSkuID());
        assertEquals(0.0, prize.getPrice(), 0);
        ConfirmGoodsOrderActivity confirm = start(ConfirmGoodsOrderActivity.class, order);
        // Submitting needs the default address, so the test waits until it shows.
        TestApp.waitUntil(() -> text(confirm, R.id.tv_goods_order_address).length() > 0);
        confirm.findViewById(R.id.bt_go).performClick();
        TestApp.waitUntil(() -> "领取奖品成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful claim leaves gift 1 with Count 1.
        assertEquals(1, record("gifts", 1).getIntValue("Count"));
    }

    /**
     * Waits until the recharges table holds exactly one row, then returns record 1; it suits only
     * tests that create a single recharge.
     */
    private JSONObject recharge() {
        TestApp.waitUntil(() -> {
            synchronized (server.store()) {
                return server.store().table("recharges").rows().size() == 1;
            }
        });
        return record("recharges", 1);
    }

    @Test
    public void rechargesCouponsUnpaid() {
        // Makes the WeChat stub report errCode 0, the SDK's success code, so the alert below shows
        // the app checking the server rather than trusting that code.
        WXAPIFactory.setPayErrCodeForTest(0);
        CouponsRechargeActivity coupons = open(R.id.ll_coupons, CouponsRechargeActivity.class);
        // The top-right button asks for confirmation; answering it creates a recharge of 300.
        coupons.findViewById(R.id.top_right).performClick();
        answer("确定");
        JSONObject r = recharge();
        assertEquals(300.0, r.getDoubleValue("r_recharge_money"), 0);
        // The pay intent is started only after the recharge request returns, so the test waits for
        // it.
        TestApp.waitUntil(() -> shadowOf(coupons).peekNextStartedActivity() != null);
        Intent wxPay = next(coupons);
        assertEquals(WXPayEntryActivity.class.getName(), wxPay.getComponent().getClassName());
        assertEquals(1, ((WXReturnModel) wxPay.getSerializableExtra("PUT_WXPAY")).getOrderId());
        // WeChat's "paid" is checked against the recharge, not order 1
        start(WXPayEntryActivity.class, wxPay);
        assertEquals("支付结果：支付异常", alert("支付结果"));
        // The recharge stays unpaid (state 0), matching the alert.
        assertEquals(0, record("recharges", 1).getIntValue("state"));
    }

    @Test
    public void rechargeFromCommissionOpensAShop() {
        // User 2 has no shop yet, so the recharge screen is started directly rather than through
        // open().
        TestApp.loginAs(2);
        CouponsRechargeActivity coupons = start(CouponsRechargeActivity.class, null);
        // Chooses payment from the commission balance.
        coupons.findViewById(R.id.ck_financed_yj).performClick();
        coupons.findViewById(R.id.top_right).performClick();
        answer("确定");
        // With too little balance the request is refused, but recharge 1 has already been recorded
        // and stays at state 0.
        TestApp.waitUntil(() -> "佣金余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, record("recharges", 1).getIntValue("state"));
        synchronized (server.store()) {
            // Sets the balance to 300.5 under the store lock, enough for the 300 recharge.
            server.store().table("users").get(2).put("Money", 300.5);
        }
        coupons.findViewById(R.id.top_right).performClick();
        answer("确定");
        TestApp.waitUntil(() -> "支付成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The retry creates recharge 2 and pays it: balance 300.5 - 300 = 0.5, user grade becomes
        // 1 and shop 2 is created.
        assertEquals(1, record("recharges", 2).getIntValue("state"));
        assertEquals(0.5, record("users", 2).getDoubleValue("Money"), 0.001);
        assertEquals(1, record("users", 2).getIntValue("Grade"));
        assertEquals("李四的小店", record("shops", 2).getString("Name"));
        // After paying, the screen goes on to the prize list.
        assertEquals(DolePrizeListActivity.class.getName(), next(coupons).getComponent().getClassName());
        MyShopActivity opened = start(MyShopActivity.class, null);
        // A fresh shop page for the new shop shows 3 prizes.
        TestApp.waitUntil(() -> "3".equals(text(opened, R.id.tv_prize_count)));
    }

    @Test
    public void tenYearPlanForAVip() {
        TenyearActivity tenyear = open(R.id.ll_tenyear, TenyearActivity.class);
        String expire = record("shops", 1).getString("ExpireDate");
        // The expected end date is ExpireDate with its four-digit year plus 10 and characters 4 to
        // 10 kept, so the month and day are unchanged.
        int year = Integer.parseInt(expire.substring(0, 4)) + 10;
        assertEquals(year + expire.substring(4, 10), text(tenyear, R.id.tv_expect_time));
        tenyear.findViewById(R.id.bt_join).performClick();
        // Joining the plan creates a single recharge of 6000.
        assertEquals(6000.0, recharge().getDoubleValue("r_recharge_money"), 0);
    }

    @Test
    public void setsTheWeChatCodePicture() {
        WxCodeActivity code = open(R.id.ll_wx_code, WxCodeActivity.class);
        // The set-code button's visibility depends on shopInfo, so the test waits for it to load.
        TestApp.waitUntil(() -> code.shopInfo != null);
        View change = code.findViewById(R.id.bt_set_code);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();
        // Changing the picture starts an ACTION_PICK intent to pick an image.
        assertEquals(Intent.ACTION_PICK, next(code).getAction());
    }
}
