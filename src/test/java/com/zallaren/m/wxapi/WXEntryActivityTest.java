/*
 * Checks that the WeChat entry screen, after receiving a new intent, shows the answer to a pay
 * call as a toast. WXAPIFactory's test state is reset after each run.
 */
package com.zallaren.m.wxapi;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        // Clears the factory's test state so one test's setup does not carry into later tests.
        WXAPIFactory.resetForTest();
    }

    /** WeChat hands the entry screen each later call as a new intent; the pay answer that follows is told in a toast. */
    @Test
    public void showsTheAnswerToTheCallItWasHanded() {
        // newIntent delivers an empty intent after setup, the path that later calls take. settle
        // gives the answer 50 ms to arrive.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().newIntent(new Intent()).get();
        WXAPIFactory.createWXAPI(entry, null).sendReq(new PayReq());
        TestApp.settle(50);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
