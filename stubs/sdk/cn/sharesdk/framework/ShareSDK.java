// Stand-in for the ShareSDK share SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

public class ShareSDK {

    private ShareSDK() {
    }

    /** Nothing to set up: the stand-in keeps no session. */
    public static void initSDK(Context context) {
    }

    /** Nothing to release. */
    public static void stopSDK(Context context) {
    }

    /** The Weibo platform for {@link SinaWeibo#NAME}; null for any other name. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
