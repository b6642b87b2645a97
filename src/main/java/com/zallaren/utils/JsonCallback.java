/*
 * Turns each OkHttp reply into a ResultCallback call. A network failure goes to onError. An empty
 * or non-JSON body, or a reply whose State is not a success, goes to onMessage. A success reply
 * passes its Data field, or its Message, to onSuccess as text. Both methods run on OkHttp's worker
 * thread.
 */
package com.zallaren.utils;

import com.zallaren.m_mine.FriendActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;

final  class JsonCallback implements Callback {

    final String url;
    final ResultCallback callback;
    final String tag;

    JsonCallback(String url, ResultCallback callback, String tag) {
        this.url = url;
        this.callback = callback;
        this.tag = tag;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.logError("response-" + url, "网络连接异常");
        callback.onError(e, "网络请求失败");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory and closes it.
        String result = response.body().string();
        LogUtils.logError("response-" + url, result);

        if (StringUtils.isEmpty(result)) {
            LogUtils.logError("数据到底怎么了");
            callback.onMessage("数据请求错误");
            return;
        } else {
            JSONObject object = null;
            try {
                object = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (object == null) {
                callback.onMessage("数据请求异常");
                return;
            }
            // Branches are tried in order, so with State 1 an object Data wins over an int, then
            // an array. For example, {"State":1,"Data":{"a":1}} yields {"a":1}, and
            // {"State":1,"Data":7} yields 7.
            if (object.optInt("State", 0) == 1 && object.optJSONObject("Data") != null) {
                callback.onSuccess(object.optJSONObject("Data").toString());
            } else if (object.optInt("State", 0) == 1 && object.optInt("Data", -1) != -1) {
                callback.onSuccess("" + object.optInt("Data"));
            } else if (object.optInt("State", 0) == 1 && object.optJSONArray("Data") != null) {
                // For this tag only, the reply's Message is stored in FriendActivity.friendStats,
                // and only while that field is still empty.
                if (tag.equals("TAG_FRIENDACTIVITY_CANCEL") && StringUtils.isEmpty(FriendActivity.friendStats)) {
                    FriendActivity.friendStats = object.optString("Message");
                }
                callback.onSuccess(object.optJSONArray("Data").toString());
            } else if (object.optBoolean("State", false)) {
                String mess = object.optString("Message");
                callback.onSuccess(StringUtils.isEmpty(mess) ? "请求成功" : mess);
            } else if (object.optInt("State", 0) == 1 && object.optString("Data") != null) {
                callback.onSuccess(object.optString("Data"));
            } else {
                String mess = object.optString("Message");
                callback.onMessage(StringUtils.isEmpty(mess) ? "数据请求错误" : mess);
            }
        }
    }
}
