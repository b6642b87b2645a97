/*
 * Passes upload results to a Handler through HttpUtils.sendResult, tagged with the request code
 * given at construction; success carries a String array and failures carry text.
 */
package com.zallaren.m_discovery.show;

import android.os.Handler;

import app.callback.ResultCallback;
import com.zallaren.utils.HttpUtils;

import java.io.IOException;

final class HandlerApiCallback implements ResultCallback {

	final Handler handler;
	final int requestCode;

	HandlerApiCallback(Handler handler, int requestCode) {
		this.handler = handler;
		this.requestCode = requestCode;
	}

    @Override
    public void onSuccess(String response) {
        // A reply such as "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"], and only this path marks the
        // result as true.
        String[] result = response.split(",");
        HttpUtils.sendResult(handler, requestCode, true, result, 200);
    }

    @Override
    public void onMessage(String message) {
        HttpUtils.sendResult(handler, requestCode, false, message, 200);
    }

    @Override
    public void onError(IOException e, String info) {
        HttpUtils.sendResult(handler, requestCode, false, info, 200);
    }

}
