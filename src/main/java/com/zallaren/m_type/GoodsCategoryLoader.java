/*
 * Thin wrapper that sends a category request through NetworkRequests, parsing the reply into
 * GoodsCateTreeInfo and reporting to the given handler under the given code and tag.
 */
package com.zallaren.m_type;

import android.os.Handler;

import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.utils.NetworkRequests;

public class GoodsCategoryLoader {

    public static void request(String url, Handler handler, int code, String tag) {
        NetworkRequests.sendRequest(url, handler, code, GoodsCateTreeInfo.class, tag, null);
    }
}
