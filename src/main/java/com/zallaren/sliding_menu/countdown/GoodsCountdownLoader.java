/*
 * Sends a request for a list of GoodsDetailsInfo. When groupIndex is not -1, a
 * CountdownListProcessor for that group is attached to prepare the countdowns. With -1, the
 * callback stays null.
 */
package com.zallaren.sliding_menu.countdown;

import android.os.Handler;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.utils.NetworkRequests;

public class GoodsCountdownLoader {
    public static void load(String url, Handler handler, int requestCode, final String tag, final int groupIndex) {
        CountdownListProcessor callback = null;
        if (groupIndex != - 1) {
            callback = new CountdownListProcessor(groupIndex);
        }
        NetworkRequests.sendRequest(url, handler, requestCode, GoodsDetailsInfo.class, tag, callback);
    }
}
