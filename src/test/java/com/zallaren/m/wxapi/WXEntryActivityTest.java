package com.zallaren.m.wxapi;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat hands the entry screen each later call as a new intent, which its api handles. */
    @Test
    public void takesANewIntentFromWeChat() {
        Robolectric.buildActivity(WXEntryActivity.class).setup().newIntent(new Intent());
    }
}
