package com.zallaren.goods;

import app.callback.CountdownFinishCallback;
import com.zallaren.utils.HttpUtils;

/**
 * On the countdown retry it shows the loading state, then reloads the lucky detail.
 */
class RetryListener implements CountdownFinishCallback {

    final GoodsAlreadyIndianaActivity activity;

    RetryListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        HttpUtils.showLoading(activity);
        activity.loadLuckyDetail();
    }
}
