/*
 * Countdown-finish callback for LuckPlayActivity: while the lucky list is shown it only sets
 * pendingRefresh; otherwise it shows the loading state and reloads from page one.
 */
package com.zallaren.sliding_menu;

import app.callback.CountdownFinishCallback;
import com.zallaren.utils.HttpUtils;

class LuckPlayRefreshListener implements CountdownFinishCallback {
    final LuckPlayActivity activity;

    LuckPlayRefreshListener(LuckPlayActivity activity) {
        this.activity = activity;
    }

    @Override public void onFinish() {
        if (activity.useLuckyList) {
            activity.pendingRefresh = true;
        } else {
            HttpUtils.showLoadingState(activity);
            activity.loadPage(1);
        }
    }
}
