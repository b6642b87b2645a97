/*
 * Decodes a raw response into a list of the given type and posts the outcome to a Handler under
 * the request code. On success the list also goes straight to the ListCallback, but only when both
 * the callback and the decoded list are non-null.
 */
package com.zallaren.utils;

import android.os.Handler;

import app.callback.ListCallback;
import app.callback.ResultCallback;

import java.io.IOException;
import java.util.List;

final class ListResponseCallback implements ResultCallback {
    final Class type;
    final ListCallback callback;
    final Handler handler;
    final int requestCode;

    ListResponseCallback(Class type, ListCallback callback, Handler handler,
            int requestCode) {
        this.type = type;
        this.callback = callback;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(String result) {
        List data = JsonUtils.decodeJsonList(result, type);
        if (callback != null && data != null) {
            // Runs on the thread that delivers onSuccess, before the Handler message is sent.
            callback.onItems(data);
        }

        // Posted even when decoding gives null, so the Handler then gets success with null data.
        HttpUtils.sendResult(handler, requestCode, true, data,
                200);
    }

    @Override
    public void onMessage(String message) {
        // Server messages and I/O errors both post a failure that carries only text; the exception
        // itself is dropped.
        HttpUtils.sendResult(handler, requestCode, false, message,
                200);
    }

    @Override
    public void onError(IOException exception, String errorMsg) {
        HttpUtils.sendResult(handler, requestCode, false, errorMsg,
                200);
    }
}
