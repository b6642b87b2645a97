/*
 * Robolectric tests of logging in from the mine tab against the stub server. A good phone and
 * password finish the login screen with RESULT_OK, fill in the mine page and survive a simulated
 * restart. Empty fields and a wrong password are refused with toasts. Each test starts a server
 * before and stops it after.
 */
package com.zallaren.base.user;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.mineTab;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The login screen the mine tab's login text opens. */
    private static LoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.tv_mine_login).performClick();
        return follow(main);
    }

    private static void login(Activity login, String phone, String password) {
        type(login, R.id.ed_login_phone, phone);
        type(login, R.id.ed_login_password, password);
        // Only the button tap submits; the fields are read at that point.
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void logsInFromTheMinePageAndStaysLoggedInAcrossStarts() {
        ActivityController<MainActivity> main = mineTab();
        LoginActivity login = openLogin(main.get());
        login(login, "13800000001", "123456");
        // The result comes back later, so the test waits for the screen to finish instead of
        // checking at once.
        TestApp.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Pausing and resuming the main activity makes the mine page show the logged-in user's
        // name.
        main.pause().resume();
        assertEquals("张三", text(main.get(), R.id.tv_mine_name));

        TestApp.startServer(); // a new process: UserManager reads what it saved
        // The new main activity reads the login back from what UserManager saved; ID:1 is that
        // user's id.
        MainActivity again = mineTab().get();
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals("ID:1", text(again, R.id.tv_mine_id));
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = openLogin(mineTab().get());
        login(login, "", "123456");
        // Empty fields are refused without a request: the toast is read at once, without waiting.
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "13800000001", "654321");
        // A wrong password is only known once the server answers, so this toast is waited for.
        TestApp.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A refused login leaves the screen open and no user logged in.
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
