/*
 * Countdown-finish callback that reloads the lucky-code fragment's list from the top when a
 * countdown ends.
 */
package com.zallaren.m_mine.goodsorindiana;

import app.callback.CountdownFinishCallback;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

class LuckyRefreshListener implements CountdownFinishCallback {

    final LuckyCodeFragment.LuckyCodeAdapter adapter;

    final LuckyCodeFragment fragment;

    LuckyRefreshListener(LuckyCodeFragment.LuckyCodeAdapter adapter, LuckyCodeFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Uses the same TOP direction that IndianaFragment passes when it reloads after a
        // successful action.
        fragment.onRefresh(SwipyRefreshLayoutDirection.TOP);
    }
}
