/*
 * Used for POST requests. A successful body is decoded into one object of the given type and
 * posted to the Handler as success, tagged with requestCode. Server messages and I/O errors post a
 * failure carrying their text.
 */
package com.zallaren.utils;

import android.os.Handler;

import app.callback.ResultCallback;

import java.io.IOException;

final class ObjectMapResponseCallback implements ResultCallback {
    final Class type;
    final Handler handler;
    final int requestCode;

    ObjectMapResponseCallback(Class type, Handler handler, int requestCode) {
        this.type = type;
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(String result) {
        // A decoding result of null is still posted as success.
        Object data = JsonUtils.decodeJson(result, type);
        HttpUtils.sendResult(handler, requestCode, true, data,
                200);
    }

    @Override
    public void onMessage(String message) {
        HttpUtils.sendResult(handler, requestCode, false, message,
                200);
    }

    @Override
    public void onError(IOException exception, String errorMsg) {
        HttpUtils.sendResult(handler, requestCode, false, errorMsg,
                200);
    }
}
