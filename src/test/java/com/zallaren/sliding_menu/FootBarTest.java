/*
 * Checks the shared top and side controls on the side-menu screens: the drawer, the service link,
 * the per-screen buttons, the cart button's login gate and a goods details page's 首页 button.
 * Screens are built with Robolectric, and each click is judged by the next activity started,
 * either by class name through nextScreen or from its Intent. One test starts as a guest and logs
 * user 1 in part-way, so the same cart button is checked in both states.
 */
package com.zallaren.sliding_menu;

import static com.zallaren.test.Screens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;
import com.zallaren.utils.CommonWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.status.UrlBuilder;

@RunWith(RobolectricTestRunner.class)
public class FootBarTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The menu button opens and closes the drawer; a drawer item opens its page in place of this one. */
    @Test
    public void drawerOpensClosesAndGoes() {
        FightGroupsActivity a = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.dl_left);
        View menu = a.findViewById(R.id.ll_yaw);
        // The list is waited for first so that no load is still running while the drawer moves.
        TestApp.waitUntil(() -> a.dataList.size() == 3);
        // The host draws no frames, so each wait steps the drawer's slide as a frame would.
        a.findViewById(R.id.bt_yaw).performClick();
        // Each condition calls computeScroll before testing, which steps the drawer's slide.
        // Without it the drawer would never reach open or closed here.
        TestApp.waitUntil(() -> { drawer.computeScroll(); return drawer.isDrawerOpen(menu); });
        a.findViewById(R.id.bt_yaw).performClick();
        TestApp.waitUntil(() -> { drawer.computeScroll(); return !drawer.isDrawerVisible(menu); });

        // Drawer item 6 opens MyTracksActivity, and the current screen finishes instead of staying
        // below it.
        a.findViewById(R.id.bt_yaw_item_6).performClick();
        assertEquals("MyTracksActivity", nextScreen(a));
        assertTrue(a.isFinishing());
    }

    /** Service opens the service page; the screen's own button opens my groups; the cart asks a guest to log in; a goods' 首页 goes home. */
    @Test
    public void buttonsGoToTheirPages() {
        FightGroupsActivity groups = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        groups.findViewById(R.id.bt_service).performClick();
        Intent web = shadowOf(groups).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The service page is a CommonWebActivity, given UrlBuilder.serviceUrl() in EXTRA_DATA.
        assertEquals(UrlBuilder.serviceUrl(), web.getStringExtra("EXTRA_DATA"));
        Screens.find(groups.getWindow().getDecorView(), "我的拼团").performClick();
        assertEquals("GroupsGoodsCodeActivity", nextScreen(groups));
        // The group-buy screen hides the cart button, which is why the cart is tried on the sale
        // screen.
        assertFalse(groups.findViewById(R.id.bt_getcart).isShown());

        EnjoyOnSaleActivity sale = Robolectric.buildActivity(EnjoyOnSaleActivity.class).setup().get();
        sale.findViewById(R.id.bt_getcart).performClick();
        // No user is logged in yet, so the cart button leads to login, and after loginAs(1) the
        // same button opens the cart.
        assertEquals("LoginActivity", nextScreen(sale));
        TestApp.loginAs(1);
        sale.findViewById(R.id.bt_getcart).performClick();
        assertEquals("ShoppingCartActivity", nextScreen(sale));

        // The main screen is left on another tab (rl_type) so that the switch back to index 0 is
        // visible.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rl_type).performClick();
        Activity goods = Screens.open(2, 1, -1);
        Screens.tap(goods, "首页");
        Intent home = shadowOf(goods).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The 首页 intent is delivered to the existing main screen with newIntent, which must select
        // tab 0.
        main.newIntent(home);
        assertEquals(0, main.get().getCurrentIndex());
    }
}
