/*
 * Tests the lucky-draw details screen. It checks the period title, the joined count, the user's
 * codes and the jump to the order screen, and then the participants page. It also covers a
 * countdown that ends in a draw, and a drawn period that needs login for codes and sharing and
 * leads on to the next period. The draw test edits and reads the server's store directly, holding
 * the store's lock while it does.
 */
package com.zallaren.goods.details;

import static com.zallaren.test.Screens.nextScreen;
import static com.zallaren.test.Screens.popup;
import static com.zallaren.test.Screens.tap;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.m.R;
import com.zallaren.test.Screens;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.Times;

/** Lucky-draw details: the period, the user's codes, joining, participants, the draw, the next period. */
@RunWith(RobolectricTestRunner.class)
public class LuckDetailsTest {
    /**
     * Kept so a test can change the server's data before opening a screen and read it afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    @Test
    public void showsThePeriodTheUsersCodesAndJoins() {
        TestApp.loginAs(1);
        LuckDetailsActivity a = Screens.open(1, 13, -1);
        waitFor(a, "100001期");
        assertEquals("113", text(a, R.id.tv_goods_scount));
        tap(a, "点击查看你的伙拼号码");
        // The user's codes appear in the popup as one comma-separated line.
        assertEquals("10000001,10000002,10000003", text(popup(), R.id.tv_hp_phone));
        tap(a, "伙拼");
        Activity confirm = Screens.follow(a);
        assertEquals("ConfirmLuckOrderActivity", confirm.getClass().getSimpleName());
        // Joining opens the luck order screen with a total of ¥10.
        assertEquals("¥10", text(confirm, R.id.tv_sp_allmoney));
    }

    @Test
    public void participantsListTheJoinedUsers() {
        TestApp.loginAs(1);
        LuckDetailsActivity a = Screens.open(1, 13, -1);
        waitFor(a, "100001期");
        a.findViewById(R.id.ll_partake).performClick();
        HpingMemberActivity members = Screens.follow(a);
        waitFor(members, "张三");
        assertEquals("伙拼正在进行中...", text(members, R.id.tv_hp_lead_text));
        members.findViewById(R.id.tv_hp_go).performClick();
        // The participants page knows this user has joined, so its join button only shows a toast.
        assertEquals("您已经参与了伙拼！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void countdownEndsInTheDraw() {
        synchronized (server.store()) {
            // Sets this period's opening time 4 seconds from now so the countdown runs out during
            // the test.
            server.store().table("luckies").get(2).put("OpenAt", Times.format(System.currentTimeMillis() + 4000));
        }
        LuckDetailsActivity a = Screens.open(1, 14, -1);
        waitFor(a, "100002期");
        // While time remains the start layout shows; the end layout appears once the countdown
        // reaches zero.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_start).getVisibility());
        TestApp.waitUntil(() -> a.findViewById(R.id.rl_end).getVisibility() == View.VISIBLE);
        JSONObject period;
        synchronized (server.store()) {
            period = server.store().table("luckies").get(2);
        }
        // After the draw the server record holds state 2 and a code, and the page shows that same
        // code.
        assertEquals(2, period.getIntValue("LuckyState"));
        assertEquals(period.getString("LuckCode"), text(a, R.id.tv_indiana_number));
    }

    @Test
    public void drawnPeriodLeadsToTheNextAndCodesAndSharingNeedLogin() {
        // This period is already drawn, so its code shows even without login.
        LuckDetailsActivity a = Screens.open(1, 15, 3);
        waitFor(a, "100003期");
        assertEquals("10000023", text(a, R.id.tv_indiana_number));
        // Without login, both the codes button and share go to the login screen.
        a.findViewById(R.id.tv_get_number).performClick();
        assertEquals("LoginActivity", nextScreen(a));
        a.findViewById(R.id.bt_share).performClick();
        assertEquals("LoginActivity", nextScreen(a));
        tap(a, "前往下一期");
        // Going to the next period finishes this screen and opens a new details screen for period
        // 100004.
        assertTrue(a.isFinishing());
        LuckDetailsActivity next = Screens.follow(a);
        waitFor(next, "100004期");
    }
}
