/*
 * Click handler for the activity's back-to-top button: zeroes the tracked scroll offset, jumps the
 * list to row 0 and hides the button.
 */
package com.zallaren.base;

import android.view.View;

class ActivityBackToTopListener implements View.OnClickListener {

	final BaseRecyclerActivity activity;

	ActivityBackToTopListener(BaseRecyclerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollOffset = 0;
		activity.recyclerView.scrollToPosition(0);
		activity.scrollButton.setVisibility(View.GONE);
	}
}
