/*
 * Loads each followed link in the same WebView and returns true, so the system never hands the
 * link to another app.
 */
package com.zallaren.goods.details;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the goods' detail page inside the bar's web view instead of handing them to
 * a browser.
 */
final class GoodsWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
