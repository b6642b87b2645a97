/*
 * Watches the activity's list to load more rows and to show or hide the back-to-top button.
 * onScrolled adds each vertical delta to the activity's scrollOffset, and onScrollStateChanged
 * reads that total. A state change at the bottom of a non-empty list calls refreshData(2) when no
 * refresh is running, both swipe directions are enabled, the network is up and no load is in
 * flight.
 */
package com.zallaren.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.master.MApplication;
import com.zallaren.utils.HttpUtils;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

class ActivityScrollListener extends RecyclerView.OnScrollListener {

	final BaseRecyclerActivity activity;

	ActivityScrollListener(BaseRecyclerActivity activity) {
		this.activity = activity;
	}

	public boolean isAtBottom() {
		if (activity.recyclerView == null) {
			return false;
		}
		// At the bottom when visible extent plus offset reaches the range, e.g. extent 800 +
		// offset 1200 >= range 2000.
		return activity.recyclerView.computeVerticalScrollExtent() + activity.recyclerView.computeVerticalScrollOffset() >= activity.recyclerView.computeVerticalScrollRange();
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (isAtBottom() && !activity.refreshLayout.isRefreshing() && activity.dataList.size() != 0) {
			if (activity.refreshLayout.getDirection() == SwipyRefreshLayoutDirection.BOTH)
				if (!HttpUtils.isNetworkUnavailable(MApplication.getAppContext()) && !activity.loading)
					activity.refreshData(2);
		}
		if (activity.scrollButton == null) {
			return;
		}
		// Visibility changes only on scroll state changes, not per onScrolled; an offset of 99
		// hides the button, 100 shows it.
		if (activity.scrollOffset < 100) {
			activity.scrollButton.setVisibility(View.GONE);
		} else {
			activity.scrollButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		activity.scrollOffset += dy;
	}
}
