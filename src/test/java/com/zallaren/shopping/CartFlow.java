/*
 * Helpers shared by the cart and checkout tests. line and lucky build cart entries from stub
 * server records, checkout adds them to CartManager, opens the cart tab of a new MainActivity and
 * taps checkout to reach ConfirmGoodsOrderActivity, and placeOrder submits that screen and returns
 * the pay screen. lastOrder reads the newest order row. openCart stores its controller in the
 * static main field, which checkout uses to pause the main screen before following its started
 * intent.
 */
package com.zallaren.shopping;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.record;
import static com.zallaren.test.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CartManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test steps of the cart and checkout, through the app's screens (not a test itself). */
public final class CartFlow {
    private CartFlow() {
    }

    /**
     * Returns a clone of the last row of the orders table, taken while holding the store's
     * monitor, so callers read it without the lock.
     */
    public static JSONObject lastOrder() {
        synchronized (TestApp.server().store()) {
            java.util.List<JSONObject> rows = TestApp.server().store().table("orders").rows();
            return (JSONObject) rows.get(rows.size() - 1).clone();
        }
    }

    /** A cart line as the goods details' add-to-cart makes it (base.AddToCartListener). */
    public static GoodsDetailsInfo line(int goodsId, int skuId, int count) {
        // Goods and SKU records are turned into entities by a JSON round trip; the SKU's price and
        // shipping then replace the goods' own. For example line(1, 1, 2) is goods 1 with SKU 1,
        // two pieces.
        GoodsDetailsInfo item = JSON.parseObject(record("goods", goodsId).toJSONString(), GoodsDetailsInfo.class);
        GoodsSKU sku = JSON.parseObject(record("skus", skuId).toJSONString(), GoodsSKU.class);
        item.setGoodsSKU(sku);
        item.setPrice(sku.getSkuPrice());
        item.setShipping(sku.getSkuShipping());
        item.setPurchaseNumber(count);
        return item;
    }

    /** A lucky-draw entry as the goods details' lucky add-to-cart makes it (GoodsDetailsActivity). */
    public static GoodsDetailsInfo lucky(int luckId) {
        // Copies the lucky-draw fields of the luck record onto its goods' record, then parses the
        // result as one GoodsDetailsInfo.
        JSONObject l = record("luckies", luckId);
        JSONObject c = record("goods", l.getIntValue("GoodsID"));
        for (String f : new String[]{"LuckID", "Number", "Count", "NowCount", "Unit", "LuckyState"}) c.put(f, l.get(f));
        return JSON.parseObject(c.toJSONString(), GoodsDetailsInfo.class);
    }

    /**
     * Controller of the MainActivity most recently built by openCart; it is replaced on every
     * call.
     */
    public static ActivityController<MainActivity> main;

    /** The main screen on its cart tab, showing page 0 (lucky) or 1 (goods). */
    public static MainActivity openCart(int page) {
        // Every call builds a new MainActivity rather than reusing main.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_cart).performClick();
        ((ViewPager) main.get().findViewById(R.id.viewpager_cart)).setCurrentItem(page, false);
        TestApp.settle(100);
        return main.get();
    }

    /**
     * The cart pages are child fragments of ShoppingCartFragment, so they are searched one level
     * down; the first child of the given type wins.
     */
    public static View page(MainActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof ShoppingCartFragment)
                for (Fragment c : f.getChildFragmentManager().getFragments())
                    if (type.isInstance(c)) return c.getView();
        throw new AssertionError("no " + type);
    }

    /** The list row showing this title. */
    public static View listRow(View page, String title) {
        // Only laid-out rows are searched, so the list gets a short settle first.
        TestApp.settle(50);
        ListView list = (ListView) page.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.tv_cart_title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Puts the lines in the cart, checks them all on the cart page and taps checkout. */
    public static ConfirmGoodsOrderActivity checkout(GoodsDetailsInfo... lines) {
        // Lines go into the CartManager singleton, so they stay there for the rest of the test
        // unless an order clears them.
        for (GoodsDetailsInfo l : lines) CartManager.getInstance().addCart(l);
        View page = page(openCart(1), GoodsCartFragment.class);
        // Checks every line, so checkout takes the whole cart.
        page.findViewById(R.id.checkBox_sp_all).performClick();
        page.findViewById(R.id.bt_go).performClick();
        // Pauses the main screen before following its started intent to the confirmation screen.
        main.pause();
        ConfirmGoodsOrderActivity c = follow(main.get());
        // Waits until the default address shows, or until the screen has started another activity,
        // such as the address chooser when the user has no default address.
        TestApp.waitUntil(() -> text(c, R.id.tv_goods_order_address).length() > 0
                || shadowOf(c).peekNextStartedActivity() != null);
        return c;
    }

    /** Submits the order once its address shows and opens the pay screen once its data has loaded. */
    public static FinancedOrderActivity placeOrder(ConfirmGoodsOrderActivity c) {
        // Submitting needs an address, and the pay screen is only usable once its commission
        // amount has loaded.
        TestApp.waitUntil(() -> text(c, R.id.tv_goods_order_address).length() > 0);
        c.findViewById(R.id.bt_go).performClick();
        FinancedOrderActivity f = follow(c);
        TestApp.waitUntil(() -> text(f, R.id.tv_yj_money).length() > 0);
        return f;
    }
}
