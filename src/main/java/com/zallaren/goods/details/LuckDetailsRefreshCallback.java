/*
 * Reloads the luck details screen when a countdown ends, by calling loadData on the activity it
 * was given.
 */
package com.zallaren.goods.details;

import app.callback.CountdownFinishCallback;

class LuckDetailsRefreshCallback implements CountdownFinishCallback {
    final LuckDetailsActivity activity;

    LuckDetailsRefreshCallback(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadData();
    }
}
