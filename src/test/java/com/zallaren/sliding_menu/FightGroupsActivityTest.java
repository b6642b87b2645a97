/*
 * Checks the group-buy campaign list: its initial order, the order under each sort tab and the
 * details screen a row opens. Each tab tap reloads dataList asynchronously, so the test waits for
 * the expected id order.
 */
package com.zallaren.sliding_menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallaren.goods.details.FightGroupsDetailsActivity;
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
public class FightGroupsActivityTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The running campaigns (the ended one left out), sorted by price and stock, each opening its details. */
    @Test
    public void listsCampaignsSortsAndOpensDetails() {
        FightGroupsActivity a = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        // The list shows three campaigns, 17, 18 and 19.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("17 18 19"));

        a.findViewById(R.id.bt_tabtop_1).performClick();
        // Tab 1 orders them 18, 17, 19 and tab 2 orders them 19, 17, 18.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("18 17 19"));
        a.findViewById(R.id.bt_tabtop_2).performClick();
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("19 17 18"));

        // Rows match dataList positions here, so row 1 of "19 17 18" is campaign 17, opened with
        // type id 1.
        Screens.row(a.recyclerView, 1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(FightGroupsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(17, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
        assertEquals(1, details.getIntExtra("PUT_TYPEID_EXTRA", 0));
    }
}
