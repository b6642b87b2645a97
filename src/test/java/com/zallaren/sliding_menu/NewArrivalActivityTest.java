/*
 * Checks the new-arrivals screen, where the newest goods fills a header and the rest fill a grid,
 * and that more pages load when the first one is full. The header goods is held in the activity's
 * goods field with its name in titleText, and the grid's goods are in dataList. The recycler's row
 * 0 is the header and row 1 is dataList's first goods.
 */
package com.zallaren.sliding_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.goods.details.EnjoyOnSaleDetailsActivity;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewArrivalActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The newest goods heads the page, the rest fill the grid; each opens its own details. */
    @Test
    public void listsNewGoodsAndOpensDetails() {
        NewArrivalActivity a = Robolectric.buildActivity(NewArrivalActivity.class).setup().get();
        // Both the header and the 4 grid goods must have arrived before anything is read.
        TestApp.waitUntil(() -> a.goods != null && a.dataList.size() == 4);
        assertEquals("20000毫安充电宝", a.titleText.getText().toString());
        assertEquals("全棉磨毛四件套", a.dataList.get(0).getName());
        assertTrue(Screens.texts(Screens.row(a.recyclerView, 1)).contains("全棉磨毛四件套"));

        Screens.row(a.recyclerView, 0).performClick();
        Intent header = shadowOf(a).getNextStartedActivity();
        assertEquals(EnjoyOnSaleDetailsActivity.class.getName(), header.getComponent().getClassName());
        // The header goods (22) opens EnjoyOnSaleDetailsActivity, while grid goods open
        // OnlyByGoodsDetailsActivity.
        assertEquals(22, header.getIntExtra("PUT_GOODSID_EXTRA", 0));

        Screens.row(a.recyclerView, 1).performClick();
        Intent item = shadowOf(a).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(11, item.getIntExtra("PUT_GOODSID_EXTRA", 0));

        // A full first page pages on, though the header took one of its goods.
        synchronized (server.store()) {
            // Every goods is marked new under the store's lock, so the first page comes back full.
            for (JSONObject g : server.store().table("goods").rows()) g.put("IsNew", 1);
        }
        a.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // A full first page of 10 gives 1 goods to the header and 9 to the grid. The refresh
        // direction becomes BOTH, so a bottom pull can load the next page.
        TestApp.waitUntil(() -> a.dataList.size() == 9);
        assertEquals(SwipyRefreshLayoutDirection.BOTH, a.refreshLayout.getDirection());
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The next page appends after the 9, so the list only has to grow.
        TestApp.waitUntil(() -> a.dataList.size() > 9);
    }
}
