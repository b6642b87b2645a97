/*
 * Opens the supplier zone with PUT_BUSINESS_TYPE 0 and checks its goods list as the server pages
 * it, filters it and opens a goods. The list is read from the activity's dataList as
 * space-separated goods ids through Views.ids. The loads arrive asynchronously, so every step
 * waits on the list's content rather than asserting at once.
 */
package com.zallaren.sliding_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessZoneActivityTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** A supplier's goods page by page, the in-stock filter, and a goods' details. */
    @Test
    public void listsSupplierGoodsPagesFiltersAndOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessZoneActivity.class)
                .putExtra("PUT_BUSINESS_TYPE", 0);
        BusinessZoneActivity a = Robolectric.buildActivity(BusinessZoneActivity.class, intent).setup().get();
        // The first page holds 10 goods; the title "自营专区" belongs to business type 0.
        TestApp.waitUntil(() -> a.dataList.size() == 10);
        assertTrue(Screens.texts(a.getWindow().getDecorView()).contains("自营专区"));
        assertEquals("7 5 9 17 1 3 19 11 23 21", Views.ids(a.dataList));
        // A bottom refresh appends the next page after the first 10, so the list now ends in the
        // new ids after 21.
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        TestApp.waitUntil(() -> Views.ids(a.dataList).endsWith("21 25 27 13 15 26"));

        // The in-stock filter reloads from the first page. Goods 9 drops out, and 25 moves up into
        // the tenth place of the 10-goods page.
        a.findViewById(R.id.ll_has).performClick();
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("7 5 17 1 3 19 11 23 21 25"));

        // Row 0 is dataList's first goods (7), opened with type id -1.
        Screens.row(a.recyclerView, 0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
        assertEquals(-1, details.getIntExtra("PUT_TYPEID_EXTRA", 0));
        // Once every load has landed, the loading flag must be clear, or further bottom refreshes
        // could be ignored.
        assertFalse(a.loading);
    }
}
