/*
 * Checks the timed-sale screen against the server's sale data: the running sale's goods, re-sorted
 * by its tabs and cut by the in-stock filter, and then the next sale's goods. Lists are compared
 * as id strings from dataList after each asynchronous reload. The server handle is kept so a test
 * can change the store before the screen opens. The store is locked while it is edited, because
 * the server reads it from its own thread.
 */
package com.zallaren.sliding_menu;

import static com.zallaren.test.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zallaren.goods.details.EnjoyOnSaleDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EnjoyOnSaleActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The running sale's goods, by stock, the in-stock filter, the next sale, and a goods' details. */
    @Test
    public void showsRunningAndNextSale() {
        EnjoyOnSaleActivity a = Robolectric.buildActivity(EnjoyOnSaleActivity.class).setup().get();
        // The running sale lists 21, 22 and 23, and the header counts down to its end (距结束还剩).
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("21 22 23"));
        assertEquals("距结束还剩", text(a, R.id.tv_default));
        a.findViewById(R.id.bt_tabtop_2).performClick();
        // The stock tab moves 22 before 21, and the hot tab goes back to the first order.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("22 21 23"));
        a.findViewById(R.id.tv_tabtop_hot).performClick();
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("21 22 23"));

        a.findViewById(R.id.ll_has).performClick();
        // Goods 23 has no stock, so the in-stock filter drops it.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("21 22"));

        Screens.find(a.getWindow().getDecorView(), "下期预告").performClick();
        // After the switch the header counts down to the start (距开始还剩). The recycler's row 1, not
        // row 0, shows dataList's first goods: 24.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("24 22"));
        assertEquals("距开始还剩", text(a, R.id.tv_default));
        assertTrue(Screens.texts(Screens.row(a.recyclerView, 1)).contains("天然乳胶枕"));

        Screens.row(a.recyclerView, 1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(EnjoyOnSaleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(24, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
        // Sale goods open EnjoyOnSaleDetailsActivity with type id 2.
        assertEquals(2, details.getIntExtra("PUT_TYPEID_EXTRA", 0));
    }

    /** With no sale to come, the next-sale button says so and shows the empty page. */
    @Test
    public void noNextSale() {
        // Row 2 of specials is taken out under the store's lock, leaving no sale after the running
        // one.
        synchronized (server.store()) {
            server.store().table("specials").remove(2);
        }
        EnjoyOnSaleActivity a = Robolectric.buildActivity(EnjoyOnSaleActivity.class).setup().get();
        // The running sale still loads its 3 goods before the next-sale tap.
        TestApp.waitUntil(() -> a.dataList.size() == 3);
        Screens.find(a.getWindow().getDecorView(), "下期预告").performClick();
        TestApp.waitUntil(() -> "暂无下一期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDataLayout).getVisibility());
        // Finding no next sale, the screen shows its no-data layout and a toast, and its period
        // stays at 0.
        assertEquals(0, a.period);
    }
}
