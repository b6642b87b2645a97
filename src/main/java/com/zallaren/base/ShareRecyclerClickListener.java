/*
 * Click handler that shares the activity's shareTitle and shareContent, reading both when the
 * click happens.
 */
package com.zallaren.base;

import android.view.View;

class ShareRecyclerClickListener implements View.OnClickListener {

	final BaseShareRecyclerActivity activity;

	ShareRecyclerClickListener(BaseShareRecyclerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.share(activity.shareTitle, activity.shareContent);
	}
}
