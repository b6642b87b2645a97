/*
 * Pages by scrolling as well as by pulling: onScrollStateChanged asks the fragment for its next
 * page, and onScroll does nothing.
 */
package com.zallaren.base;

import android.widget.AbsListView;

import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

/**
 * Loads the fragment's next page when its list comes to rest at the last row and more pages may
 * follow.
 */
final class GoodsListScrollListener implements AbsListView.OnScrollListener {

    final BaseGoodsListFragment fragment;

    GoodsListScrollListener(BaseGoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All checks must hold: the list is at rest with its last row visible, some items are
        // loaded, no refresh is running, and the layout is in BOTH mode, where bottom pulls are
        // enabled. The refresh check keeps one scroll stop from starting a second load.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && fragment.items.size() != 0 && !fragment.refreshLayout.isRefreshing()
                && fragment.refreshLayout.getDirection() == SwipyRefreshLayoutDirection.BOTH) {
            fragment.loadData(2);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
