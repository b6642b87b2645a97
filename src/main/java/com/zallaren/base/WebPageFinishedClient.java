/*
 * Web view client that passes each finished page load on to the activity's onPageLoaded, after the
 * default handling.
 */
package com.zallaren.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageFinishedClient extends WebViewClient {

	final BaseWebActivity activity;

	WebPageFinishedClient(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.onPageLoaded(view);
	}
}
