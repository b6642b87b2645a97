/*
 * Robolectric tests of registration opened from the mine tab. sendCode asks the stub server for an
 * SMS code and reads it back from the server's store; submit fills in the form and taps register.
 * One test registers, then checks the app's logged-in user and the stored row. The other checks
 * the password-match check, the server's wrong-code answer and its refusal to send a code to a
 * phone that is already registered.
 */
package com.zallaren.base.user;

import static com.zallaren.test.Screens.follow;
import static com.zallaren.test.Screens.mineTab;
import static com.zallaren.test.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.zallaren.base.master.MainActivity;
import com.zallaren.m.R;
import com.zallaren.test.TestApp;
import com.zallaren.utils.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A phone with no account in the stub data, so registering it succeeds; 13800000002 in the
     * other test is one that has an account.
     */
    private static final String PHONE = "13900000009";
    private StubServer server;
    private RegisterActivity register;

    @Before
    public void setUp() {
        // The server handle is kept so the tests can read its store directly.
        server = TestApp.startServer();
        MainActivity main = mineTab().get();
        main.findViewById(R.id.tv_mine_register).performClick();
        register = follow(main);
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** Asks for the code for the phone and returns the one the server keeps as sent. */
    private String sendCode(String phone) {
        type(register, R.id.edt_phone_register, phone);
        register.findViewById(R.id.tv_phone_register).performClick();
        // Any toast marks the code request as answered, whether the code was sent or refused.
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The store is read while holding its monitor, so a write made under the same lock cannot
        // interleave.
        synchronized (server.store()) {
            JSONObject sent = server.store().table("smsCodes").first("Phone", phone);
            // No code row for the phone gives null, which is how a refused send shows up.
            return sent == null ? null : sent.getString("Code");
        }
    }

    private void submit(String code, String password, String again) {
        type(register, R.id.ed_code_register, code);
        type(register, R.id.ed_password_1, password);
        type(register, R.id.ed_password_2, again);
        register.findViewById(R.id.bt_register).performClick();
    }

    @Test
    public void registersWithTheSentCodeAndIsLoggedIn() {
        String code = sendCode(PHONE);
        assertEquals("短信验证码已发送!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.checkbox_terms)).setChecked(true);
        submit(code, "pass1234", "pass1234");
        // Success waits on the server's answer, then finishes the screen with RESULT_OK.
        TestApp.waitUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertTrue(UserManager.getInstance().isLoggedIn());
        // The logged-in user is the one just registered.
        assertEquals(PHONE, UserManager.getInstance().getUser().getPhone());
        synchronized (server.store()) {
            JSONObject user = server.store().table("users").first("Phone", PHONE);
            assertNotNull(user);
            // The server keeps the password exactly as typed in its users table.
            assertEquals("pass1234", user.getString("Password"));
        }
    }

    @Test
    public void refusesAWrongCodeMismatchedPasswordsAndAPhoneAlreadyRegistered() {
        String code = sendCode(PHONE);
        ((CheckBox) register.findViewById(R.id.checkbox_terms)).setChecked(true);
        submit(code, "pass1234", "pass12345");
        // Mismatched passwords are caught before any request, so the toast is read at once.
        assertEquals("请确定两次输入的密码是否相等", ShadowToast.getTextOfLatestToast());
        // Picks a code that differs from the one sent: 111111 if the sent code happens to be
        // 000000, otherwise 000000.
        submit(code.equals("000000") ? "111111" : "000000", "pass1234", "pass1234");
        TestApp.waitUntil(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLoggedIn());

        // Clearing the last toast makes sendCode wait for a new one instead of returning on the
        // old.
        ShadowToast.reset();
        // 13800000002 already has an account, so no code row is written and sendCode returns null.
        assertEquals(null, sendCode("13800000002"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}
