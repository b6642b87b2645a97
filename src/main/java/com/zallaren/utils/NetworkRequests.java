/*
 * Starts HTTP calls through HttpUtils and pairs each one with a result callback. That callback
 * posts the outcome to the caller's Handler, tagged with requestCode, so one Handler can tell
 * several requests apart. The GET list, GET object, PUT and POST forms decode JSON into cls, while
 * the authorize form hands back the raw response string.
 */
package com.zallaren.utils;

import android.os.Handler;

import app.callback.ListCallback;

import java.util.HashMap;

public class NetworkRequests {

	public static <T> void sendRequest(String url, Handler handler,
			int requestCode, Class<T> cls, String userId, ListCallback<T> listener) {
		// Only this form also delivers the decoded list straight to the listener, besides the
		// Handler message.
		HttpUtils.get(url, new ListResponseCallback(cls, listener, handler,
				requestCode), userId);
	}

	public static <T> void putRequest(String url, Handler handler,
			int requestCode, HashMap<String, Object> requestParams, Class<T> cls, String userId) {
		HttpUtils.put(url, requestParams, new ObjectHandlerCallback(cls,
				handler, requestCode), userId);
	}

	public static <T> void getRequest(String url, Handler handler,
			int requestCode, Class<T> cls, String userId) {
		HttpUtils.get(url, new ObjectResponseCallback(cls, handler,
				requestCode), userId);
	}

	public static <T> void postRequest(String url, Handler handler,
			int requestCode, HashMap<String, Object> requestParams, Class<T> cls, String userId) {
		HttpUtils.post(url, requestParams, new ObjectMapResponseCallback(cls,
				handler, requestCode), userId);
	}


	/**
	 * Logs the URL, then sends the params, target URL and token through HttpUtils.sendRequest; the
	 * reply is passed back unparsed.
	 */
	public static void authorizeRequest(String url, Handler handler,
			int requestCode, HashMap<String, Object> requestParams,
			String targetUrl, String token) {
		LogUtils.logError("authorize:" + url);

		HttpUtils.sendRequest(url, requestParams,
				new StringResponseCallback(handler, requestCode), targetUrl, token);
	}
}
