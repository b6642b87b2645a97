/*
 * Watches the fragment's list to load more rows and to show or hide the back-to-top button.
 * onScrolled adds each vertical delta to the fragment's extraCount, which onScrollStateChanged
 * then reads. A state change at the bottom of a non-empty list calls loadData(2) when no refresh
 * is running, both swipe directions are enabled and the network is up.
 */
package com.zallaren.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallaren.base.master.MApplication;
import com.zallaren.utils.HttpUtils;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

class FragmentScrollListener extends RecyclerView.OnScrollListener {

	final BaseRecyclerFragment fragment;

	FragmentScrollListener(BaseRecyclerFragment fragment) {
		this.fragment = fragment;
	}

	public boolean isAtBottom() {
		if (fragment.recyclerView == null) {
			return false;
		}
		// At the bottom when visible extent plus offset reaches the range, e.g. extent 800 +
		// offset 1200 >= range 2000.
		return fragment.recyclerView.computeVerticalScrollExtent() + fragment.recyclerView.computeVerticalScrollOffset() >= fragment.recyclerView.computeVerticalScrollRange();
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Unlike the activity version, there is no in-flight loading check here; loadData's own
		// check drops a load asked for while one is out.
		if (isAtBottom() && !fragment.refreshLayout.isRefreshing() && fragment.dataList.size() != 0) {
			if (fragment.refreshLayout.getDirection() == SwipyRefreshLayoutDirection.BOTH)
				if (!HttpUtils.isNetworkUnavailable(MApplication.getAppContext()))
					fragment.loadData(2);
		}
		if (fragment.scrollButton == null) {
			return;
		}
		// Visibility changes only on scroll state changes; an extraCount of 99 hides the button,
		// 100 shows it.
		if (fragment.extraCount < 100) {
			fragment.scrollButton.setVisibility(View.GONE);
		} else {
			fragment.scrollButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		fragment.extraCount += dy;
	}
}
