/*
 * Adds scroll-triggered paging to a list screen: a stop at the last item calls the activity's
 * loadData(2), and onScroll is left empty.
 */
package com.zallaren.base;

import android.widget.AbsListView;

import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

/**
 * Loads the next page when the list comes to rest at its last item and more pages may follow.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {

    final BaseListActivity activity;

    ListScrollListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This loads only when the list rests on its last item, items exist, no refresh is
        // showing, and the refresh layout allows bottom pulls (BOTH); a stop anywhere else does
        // nothing.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.items.size() != 0 && !activity.refreshLayout.isRefreshing()
                && activity.refreshLayout.getDirection() == SwipyRefreshLayoutDirection.BOTH) {
            activity.loadData(2);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
