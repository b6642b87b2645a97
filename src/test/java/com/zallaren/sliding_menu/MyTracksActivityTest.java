/*
 * Checks the browsing-history screen for a logged-in user, whose tracks live in the server's
 * history table, and for a guest, whose tracks stay on the device. serverTracks reads user 1's
 * GoodsIDs in table order under the store's lock, because the server thread writes the same store.
 * names gives the screen's list in display order, which is the reverse of table order. Removal and
 * clearing are each confirmed through a dialog with Screens.confirm.
 */
package com.zallaren.sliding_menu;

import static com.zallaren.test.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyTracksActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    private String serverTracks() {
        StringBuilder sb = new StringBuilder();
        synchronized (server.store()) {
            // Rows come out in table order, oldest first, so a new track appears at the end.
            for (JSONObject h : server.store().table("history").where("UserID", 1)) sb.append(h.getIntValue("GoodsID")).append(' ');
        }
        return sb.toString().trim();
    }

    private static String names(MyTracksActivity a) {
        StringBuilder sb = new StringBuilder();
        // Goods names, space-separated, in dataList order.
        for (GoodsDetailsInfo g : a.dataList) sb.append(g.getName()).append(' ');
        return sb.toString().trim();
    }

    /** A goods opened in its details screen heads the user's tracks. */
    @Test
    public void viewedGoodsAreListedNewestFirst() {
        TestApp.loginAs(1);
        MyTracksActivity from = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        // openGoodsDetails with 2 and 1 starts OnlyByGoodsDetailsActivity, and building that
        // screen records goods 1 for the user.
        GoodsNavigator.openGoodsDetails(from, 2, 1);
        Intent details = shadowOf(from).getNextStartedActivity();
        assertEquals(OnlyByGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        Robolectric.buildActivity(OnlyByGoodsDetailsActivity.class, details).setup();
        // The new track is appended after 5 and 21, giving "5 21 1" on the server.
        TestApp.waitUntil(() -> serverTracks().equals("5 21 1"));

        MyTracksActivity a = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        // The screen lists newest first, reversing the table order: goods 1 (T-shirt), then 21,
        // then 5.
        TestApp.waitUntil(() -> names(a).equals("纯棉圆领男士T恤 双排扣风衣 入耳式蓝牙耳机"));
        String first = Screens.texts(Screens.row(a.recyclerView, 0));
        // Each row also shows its date in the form 0000年00月00日.
        assertTrue(first, first.contains("纯棉圆领男士T恤") && first.matches(".*\\d{4}年\\d{2}月\\d{2}日.*"));
    }

    /** A long press removes one track, clear removes the rest, and clearing nothing says so. */
    @Test
    public void removesOneThenClearsAll() {
        TestApp.loginAs(1);
        MyTracksActivity a = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        // User 1 starts with two tracks, 21 above 5.
        TestApp.waitUntil(() -> names(a).equals("双排扣风衣 入耳式蓝牙耳机"));
        Screens.row(a.recyclerView, 0).performLongClick();
        confirm();
        TestApp.waitUntil(() -> names(a).equals("入耳式蓝牙耳机"));
        // Removing row 0 deletes goods 21 on the server, leaving only 5.
        assertEquals("5", serverTracks());

        a.findViewById(R.id.top_right).performClick();
        confirm();
        TestApp.waitUntil(() -> a.dataList.isEmpty() && serverTracks().isEmpty());
        assertEquals("清除记录成功", ShadowToast.getTextOfLatestToast());
        // Clearing an already empty list only shows 足迹为空, with no dialog to confirm.
        a.findViewById(R.id.top_right).performClick();
        assertEquals("足迹为空", ShadowToast.getTextOfLatestToast());
    }

    /** A guest's tracks stay on the phone: a goods viewed is listed, and clearing empties the list. */
    @Test
    public void guestTracksAreLocal() {
        MyTracksActivity from = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        GoodsNavigator.openGoodsDetails(from, 2, 1);
        ActivityController<OnlyByGoodsDetailsActivity> details = Robolectric.buildActivity(
                OnlyByGoodsDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The guest's details screen is given time to finish, then taken through pause, stop and
        // destroy. The next list is read at once with no wait, so the track must already be on the
        // device.
        TestApp.settle(1500);
        details.pause().stop().destroy();

        MyTracksActivity a = Robolectric.buildActivity(MyTracksActivity.class).setup().get();
        // The guest's list holds only goods 1, not user 1's server tracks.
        assertEquals("纯棉圆领男士T恤", names(a));
        a.findViewById(R.id.top_right).performClick();
        confirm();
        TestApp.waitUntil(() -> a.dataList.isEmpty());
    }
}
