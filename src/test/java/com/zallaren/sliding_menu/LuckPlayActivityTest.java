/*
 * Checks the lucky-draw list, its sort tab and the details screen a row opens. It also checks that
 * 我的伙拼 leads a guest to login and a logged-in user to their lucky codes. Lists are compared as
 * goods ids from dataList after each asynchronous load.
 */
package com.zallaren.sliding_menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.goods.details.LuckDetailsActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.LuckyCodeActivity;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckPlayActivityTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The draws still selling, fullest first, then by shares needed; a draw opens its details. */
    @Test
    public void listsDrawsSortsAndOpensDetails() {
        LuckPlayActivity a = Robolectric.buildActivity(LuckPlayActivity.class).setup().get();
        // Only draws still selling are listed, in the order 13, 15, 16.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("13 15 16"));
        String row = Screens.texts(Screens.row(a.recyclerView, 0));
        // The first row shows draw 13's share total (200人拼) and the figure 113.
        assertEquals(true, row.contains("200人拼") && row.contains("113"));

        a.findViewById(R.id.bt_tabtop_2).performClick();
        // Tab 2 swaps 15 and 16, so row 1 is now draw 16.
        TestApp.waitUntil(() -> Views.ids(a.dataList).equals("13 16 15"));

        Screens.row(a.recyclerView, 1).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(LuckDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(16, details.getIntExtra("PUT_GOODSID_EXTRA", 0));
    }

    /** My draws: the login screen for a guest, the user's lucky codes once logged in. */
    @Test
    public void myDrawsNeedsLogin() {
        LuckPlayActivity a = Robolectric.buildActivity(LuckPlayActivity.class).setup().get();
        // No user is logged in yet, so the first tap must start LoginActivity.
        Screens.find(a.getWindow().getDecorView(), "我的伙拼").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestApp.loginAs(1);
        Screens.find(a.getWindow().getDecorView(), "我的伙拼").performClick();
        assertEquals(LuckyCodeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
