/*
 * Web chrome client for BaseWebActivity. Each progress change is queued on the activity's executor
 * as a ProgressRunnable, but only while the progress bar exists and is shown. Each received page
 * title is written to the top bar.
 */
package com.zallaren.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zallaren.utils.StringUtils;
import com.zallaren.utils.title.TopBarHelper;

class WebChromeProgressClient extends WebChromeClient {

	final BaseWebActivity activity;

	WebChromeProgressClient(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (activity.progressBar != null && activity.progressBar.isShown())
			activity.executor.execute(activity.new ProgressRunnable(newProgress));
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		String str = activity.getIntent().getStringExtra("EXTRA_TITLE");
		// Skipped when keepTitle is set; an empty page title falls back to the EXTRA_TITLE intent
		// extra.
		if(!activity.keepTitle)TopBarHelper.setTitle(activity, !StringUtils.isEmpty(title)?title:str);
	}
}
