package com.zallaren.goods;

import app.callback.CountdownFinishCallback;
import com.zallaren.utils.HttpUtils;

/**
 * When the countdown finishes it shows the loading state, then reloads the lucky detail.
 */
class RetryListener implements CountdownFinishCallback {

    final GoodsAlreadyIndianaActivity activity;

    RetryListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        HttpUtils.showLoading(activity);
        activity.loadLuckyDetail();
    }
}
