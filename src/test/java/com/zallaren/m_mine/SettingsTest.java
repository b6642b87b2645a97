/*
 * Robolectric tests that open each entry of UserSettingActivity as logged-in user 1, fill in the
 * screen that opens, and check both the toasts it shows and the rows the StubServer stores. setUp
 * gives each test a fresh server and login. open() clicks a settings entry and builds the started
 * activity from the exact intent it fired, and the test then types into fields and taps buttons.
 * Steps that reach the server go through tapAndWaitFor, which blocks until the expected toast
 * appears. Checks made only on the phone are asserted right after the click. Server rows are read
 * under the store's lock.
 */
package com.zallaren.m_mine;

import static com.zallaren.test.Screens.mineTab;
import static com.zallaren.test.Screens.text;
import static com.zallaren.test.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.test.TestApp;
import com.zallaren.m.R;
import com.zallaren.utils.CaptchaGenerator;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The settings screen's entries, each opened from it as the logged-in user 1 (13800000001 / 123456). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Server started for this test; its store is read to confirm what each screen saved.
     */
    private StubServer server;
    /**
     * The screen that open() built last; the tap helpers act on it, so each test calls open()
     * first.
     */
    private Activity screen;

    @Before
    public void setUp() {
        server = TestApp.startServer();
        TestApp.loginAs(1);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /**
     * Asserts that the entry started exactly the expected class before building it, so a miswired
     * entry fails here rather than later with a cast error or a missing view. Building from the
     * captured intent passes along any extras the settings screen added.
     */
    private <T extends Activity> void open(int entry, Class<T> type) {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(entry).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls instead of asserting at once because the save goes to the stub server and the toast
     * comes with its reply; any earlier toast does not match, so the wait continues.
     */
    private void tapAndWaitFor(int id, String toast) {
        screen.findViewById(id).performClick();
        TestApp.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Synchronized on the store because the server thread may write it while the test reads;
     * returns the first users row whose field equals the value.
     */
    private JSONObject user(String field, String value) {
        synchronized (server.store()) {
            return server.store().table("users").first(field, value);
        }
    }

    /** The code the server keeps as sent to the phone. */
    private String sentCode(String phone) {
        // Takes the same lock as user(); the test types the code that was really stored for the
        // phone instead of a fixed value.
        synchronized (server.store()) {
            return server.store().table("smsCodes").first("Phone", phone).getString("Code");
        }
    }

    @Test
    public void changesTheName() {
        ActivityController<MainActivity> main = mineTab();
        open(R.id.ll_udapter_name, UpdataNameActivity.class);
        // The screen refuses an empty name before any request, so the toast is asserted without
        // waiting.
        type(screen, R.id.ed_ua_name, "");
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_ua_name, "王五");
        tapAndWaitFor(R.id.bt_save, "保存成功");
        assertEquals(1, user("Nick", "王五").getIntValue("UserID"));
        // Also checks the user cached in UserManager, which the mine page reads when it resumes.
        assertEquals("王五", UserManager.getInstance().getUser().getNick());
        // Back on the mine page, it shows the new name.
        main.pause().resume();
        assertEquals("王五", text(main.get(), R.id.tv_mine_name));
    }

    @Test
    public void changesTheLoginPasswordOnlyWithTheOldOne() {
        open(R.id.ll_setuserpass, SettingUserPasswordActivity.class);
        type(screen, R.id.ed_thispassword, "123456");
        type(screen, R.id.ed_password_1, "654321");
        // Mismatched new passwords are refused on the phone, so no wait is needed.
        type(screen, R.id.ed_password_2, "654320");
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.ed_password_2, "654321");
        // A wrong old password passes the phone's checks and is refused only by the server, hence
        // the wait.
        type(screen, R.id.ed_thispassword, "111111");
        tapAndWaitFor(R.id.bt_send, "原密码错误");
        type(screen, R.id.ed_thispassword, "123456");
        tapAndWaitFor(R.id.bt_send, "修改登录密码成功");
        // On success the screen finishes itself.
        assertTrue(screen.isFinishing());
        assertEquals("654321", user("Phone", "13800000001").getString("Password"));
    }

    @Test
    public void changesThePayPasswordWithTheCodeSent() {
        open(R.id.ll_setfinancedpass, SettingFinancedPasswordActivity.class);
        type(screen, R.id.edt_phone_fpassword, "13800000001");
        tapAndWaitFor(R.id.tv_phone_fpassword, "短信发送成功");
        type(screen, R.id.ed_code_fpassword, sentCode("13800000001"));
        type(screen, R.id.ed_password_fpassword, "246810");
        // A wrong image captcha stops the form on the phone with a toast, even though the SMS code
        // is correct.
        type(screen, R.id.edt_img_fpassword, "x");
        screen.findViewById(R.id.bt_send).performClick();
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        // The expected captcha is read from the CaptchaGenerator singleton, the same instance the
        // screen draws from.
        type(screen, R.id.edt_img_fpassword, CaptchaGenerator.getInstance().getCode());
        tapAndWaitFor(R.id.bt_send, "修改支付密码成功");
        assertEquals("246810", user("Phone", "13800000001").getString("PayPass"));
    }

    @Test
    public void bindsANewPhoneOnlyWithTheCodeSentToIt() {
        open(R.id.ll_bphone, SettingBindPhoneActivity.class);
        type(screen, R.id.edt_img_bphone, CaptchaGenerator.getInstance().getCode());
        type(screen, R.id.edt_phone_bphone, "13900000001");
        tapAndWaitFor(R.id.tv_phone_bphone, "短信发送成功");
        String code = sentCode("13900000001");
        // Chooses a code certain to differ from the real one: if the stored code is all zeros, all
        // ones is typed instead.
        type(screen, R.id.ed_phone_bphone, code.equals("000000") ? "111111" : "000000");
        tapAndWaitFor(R.id.bt_setbphone, "短信验证码错误");
        type(screen, R.id.ed_phone_bphone, code);
        tapAndWaitFor(R.id.bt_setbphone, "绑定手机成功");
        assertEquals(1, user("Phone", "13900000001").getIntValue("UserID"));
        // The cached phone changes only after the server's reply is handled, so it is awaited
        // rather than asserted.
        TestApp.waitUntil(() -> "13900000001".equals(UserManager.getInstance().getUser().getPhone()));
    }
}
