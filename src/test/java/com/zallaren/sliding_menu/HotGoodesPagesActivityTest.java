/*
 * Checks the hot-goods screen, whose tab strip has one tab per top category, each holding a
 * HotGoodsItemFragment that lists that category's goods. The helper finds a tab's fragment among
 * the activity's fragments by the category's GCID. The tests wait on it because the pages and
 * their data load asynchronously.
 */
package com.zallaren.sliding_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotGoodesPagesActivityTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The loaded page of the tab for this category, or null. */
    private static HotGoodsItemFragment page(HotGoodesPagesActivity a, int gcid) {
        // Only a fragment whose dataList is already filled counts. That way a non-null result
        // means that category's goods have arrived, and the waits below can rely on it.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotGoodsItemFragment && ((HotGoodsItemFragment) f).getIfication().getGCID() == gcid
                    && !((HotGoodsItemFragment) f).dataList.isEmpty()) return (HotGoodsItemFragment) f;
        }
        return null;
    }

    /** One tab per top category, each listing the goods of that category and its subcategories. */
    @Test
    public void tabsListTheirCategoryGoods() {
        HotGoodesPagesActivity a = Robolectric.buildActivity(HotGoodesPagesActivity.class).setup().get();
        TestApp.waitUntil(() -> page(a, 1) != null);
        View strip = a.findViewById(R.id.tabs);
        // Screens.texts joins the strip's texts with "|", so the four top categories must appear
        // in this order.
        String tabs = Screens.texts(strip);
        assertTrue(tabs, tabs.contains("服装|数码|食品|家居"));
        String clothes = Screens.texts(page(a, 1).recyclerView);
        assertTrue(clothes.contains("纯棉圆领男士T恤") && clothes.contains("碎花雪纺连衣裙"));
        // The clothes tab must not show the earbuds, which belong to 数码.
        assertFalse(clothes.contains("入耳式蓝牙耳机"));

        Screens.find(strip, "数码").performClick();
        // Tapping 数码 loads its page, which must hold the earbuds and not the T-shirt.
        TestApp.waitUntil(() -> page(a, 2) != null && Screens.texts(page(a, 2).recyclerView).contains("入耳式蓝牙耳机"));
        assertFalse(Screens.texts(page(a, 2).recyclerView).contains("纯棉圆领男士T恤"));

        // The clothes page stays loaded after the switch, and its row 0 is goods 1.
        Screens.row(page(a, 1).recyclerView, 0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }
}
