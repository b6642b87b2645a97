/*
 * Lets BaseActivity receive Handler messages without subclassing Handler; every message is
 * forwarded unfiltered, and the activity is held strongly for the handler's lifetime.
 */
package com.zallaren.base;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message of an activity's handler to that activity's handleMessage.
 */
final class ActivityHandler extends Handler {

    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
