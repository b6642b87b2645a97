package com.zallaren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.zallaren.m.R;
import com.zallaren.sliding_menu.FightGroupsActivity;
import com.zallaren.test.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.status.UrlBuilder;

@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @After
    public void tearDown() {
        TestApp.stopServer();
    }

    /** The service page from the foot bar: its address loads under a progress bar that follows the page and then goes. */
    @Test
    public void servicePageLoadsWithProgress() {
        FightGroupsActivity from = Robolectric.buildActivity(FightGroupsActivity.class).setup().get();
        from.findViewById(R.id.bt_service).performClick();
        CommonWebActivity a = Robolectric.buildActivity(CommonWebActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv_web);
        ProgressBar bar = (ProgressBar) a.findViewById(R.id.pb_web_progress);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(UrlBuilder.serviceUrl(), shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, bar.getVisibility());

        shadow.getWebChromeClient().onProgressChanged(web, 40);
        TestApp.waitUntil(() -> bar.getProgress() == 40);
        shadow.getWebViewClient().onPageFinished(web, UrlBuilder.serviceUrl());
        TestApp.waitUntil(() -> bar.getVisibility() == View.GONE);
    }

    /** Without an address the page stays blank. */
    @Test
    public void noAddressLoadsNothing() {
        CommonWebActivity a = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        assertNull(shadowOf((WebView) a.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
