/*
 * Loads the URL passed in the "EXTRA_DATA" intent extra into the web view once it is ready; an
 * empty extra loads nothing.
 */
package com.zallaren.utils;

import android.webkit.WebView;

import com.zallaren.base.BaseWebActivity;

public class CommonWebActivity extends BaseWebActivity {

    @Override
    protected void onWebViewReady(WebView wvView) {
        String url = getIntent().getStringExtra("EXTRA_DATA");
        if (!StringUtils.isEmpty(url)) {
            wvView.loadUrl(url);
        }
    }
}
