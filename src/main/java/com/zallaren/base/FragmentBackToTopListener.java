/*
 * Click handler for the fragment's back-to-top button: zeroes extraCount, jumps the list to row 0
 * and hides the button.
 */
package com.zallaren.base;

import android.view.View;

class FragmentBackToTopListener implements View.OnClickListener {

	final BaseRecyclerFragment fragment;

	FragmentBackToTopListener(BaseRecyclerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.extraCount = 0;
		fragment.recyclerView.scrollToPosition(0);
		fragment.scrollButton.setVisibility(View.GONE);
	}
}
