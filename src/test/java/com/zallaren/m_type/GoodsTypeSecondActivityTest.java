/*
 * Exercises the goods list of one category: paging, price sorting, opening a goods' details, and
 * price-range filtering through GoodsFilterActivity. openCategory reaches the list the way the
 * home page's ad route does: a bare host activity calls GoodsNavigator.openAdRoute with "cate-4",
 * and follow starts the activity that call launched. Every load (refresh, sort tap, filter result)
 * is followed by settled(), which waits on the list's loading flag before dataList is read. filter
 * drives the filter screen and hands its result back by hand only when the screen finished.
 */
package com.zallaren.m_type;

import static com.zallaren.test.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zallaren.entity.GoodsBase;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.test.TestApp;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsTypeSecondActivityTest {
    GoodsTypeSecondActivity list;

    /** Opens 家居 (12 goods on sale) the way the home page's category icon "cate-4" does. */
    @Before
    public void openCategory() {
        TestApp.startServer();
        // A plain host activity is enough to launch the route; the list itself is what is tested.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsNavigator.openAdRoute(host, "cate-4");
        list = follow(host);
        settled();
    }

    @After
    public void stop() {
        TestApp.stopServer();
    }

    private void settled() {
        // dataList is only stable once loading is false; reading it earlier could see the previous
        // page or sort.
        TestApp.waitUntil(() -> !list.loading);
    }

    /**
     * Checks the order of adjacent prices: sign 1 means ascending, -1 descending. For prices 599
     * then 300, Double.compare(300, 599) is -1, times -1 gives 1 ≥ 0, so a descending list passes.
     */
    private void prices(int sign) {
        for (int i = 1; i < list.dataList.size(); i++)
            assertTrue(sign * Double.compare(list.dataList.get(i).getPrice(), list.dataList.get(i - 1).getPrice()) >= 0);
    }

    /** Opens the filter screen from the tab bar, types the range, taps 重置 if asked, then 确定, and hands the result back. */
    private GoodsFilterActivity filter(String min, String max, boolean clear) {
        list.findViewById(R.id.bt_tabtop_filter).performClick();
        // The filter screen is started for a result; the same intent is later passed to
        // receiveResult.
        Intent open = shadowOf(list).getNextStartedActivity();
        GoodsFilterActivity filter = Robolectric.buildActivity(GoodsFilterActivity.class, open).setup().get();
        ((EditText) filter.findViewById(R.id.ed_money_min)).setText(min);
        ((EditText) filter.findViewById(R.id.ed_money_max)).setText(max);
        // 重置 clears both fields, so the min and max typed above are dropped before 确定.
        if (clear) filter.findViewById(R.id.bt_refresh).performClick();
        filter.findViewById(R.id.bt_yes).performClick();
        // The filter finishes only on a valid range; when it refuses, no result reaches the list
        // and nothing is reloaded.
        if (filter.isFinishing()) {
            shadowOf(list).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
            settled();
        }
        return filter;
    }

    @Test
    public void pagesSortsByPriceAndOpensDetails() {
        // The first page holds 10 goods.
        assertEquals(10, list.dataList.size());
        // A bottom refresh loads the next page, adding the remaining 2 for 12.
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        settled();
        assertEquals(12, list.dataList.size());

        // The first tap on the price tab sorts by price descending, so the most expensive goods
        // comes first; a second tap reverses to ascending.
        list.findViewById(R.id.bt_tabtop_1).performClick();
        settled();
        assertEquals("蚕丝夏凉被", list.dataList.get(0).getName());
        prices(-1);
        list.findViewById(R.id.bt_tabtop_1).performClick();
        settled();
        prices(1);

        // Lets the RecyclerView lay out so that the holder at position 0 exists.
        TestApp.settle(100);
        GoodsBase first = list.dataList.get(0);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Details get the tapped goods' id as the PUT_GOODSID_EXTRA int extra.
        assertEquals(first.getGoodsID(), details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }

    @Test
    public void filtersByPriceRangeKeepingTheSortAndClears() {
        list.findViewById(R.id.bt_tabtop_1).performClick();
        settled();
        // Filtering from a descending sort gives 6 goods priced 100 to 300, still descending.
        filter("100", "300", false);
        assertEquals(6, list.dataList.size());
        for (GoodsBase g : list.dataList) assertTrue(g.getPrice() >= 100 && g.getPrice() <= 300);
        prices(-1);

        GoodsFilterActivity screen = filter("100", "300", true);
        assertEquals("", ((EditText) screen.findViewById(R.id.ed_money_min)).getText().toString());
        // A cleared filter returns "0-0", which the list takes as no range: it reloads its first
        // page of 10 and keeps the descending sort, so 599 comes first.
        assertEquals("0-0", shadowOf(screen).getResultIntent().getStringExtra("PUT_GOODS_BETWEENPRICE_CODE"));
        assertEquals(10, list.dataList.size());
        assertEquals(599.0, list.dataList.get(0).getPrice(), 0);
    }

    @Test
    public void aHalfPriceRangeIsRefused() {
        // Only a maximum is given; the screen refuses with a toast and stays open.
        GoodsFilterActivity screen = filter("", "50", false);
        assertEquals("请输入正确的价格区间", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
