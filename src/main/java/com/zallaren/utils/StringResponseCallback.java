/*
 * Used for authorize requests. The raw response string goes to the Handler as success under
 * requestCode, with no JSON decoding. Server messages and I/O errors post a failure carrying their
 * text.
 */
package com.zallaren.utils;

import android.os.Handler;

import app.callback.ResultCallback;

import java.io.IOException;

final class StringResponseCallback implements ResultCallback {
    final Handler handler;
    final int requestCode;

    StringResponseCallback(Handler handler, int requestCode) {
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(String result) {
        HttpUtils.sendResult(handler, requestCode, true, result,
                200);
    }

    @Override
    public void onMessage(String message) {
        HttpUtils.sendResult(handler, requestCode, false, message,
                200);
    }

    @Override
    public void onError(IOException exception, String errorMsg) {
        // The IOException is dropped, and the 200 argument matches the success path.
        HttpUtils.sendResult(handler, requestCode, false, errorMsg,
                200);
    }
}
