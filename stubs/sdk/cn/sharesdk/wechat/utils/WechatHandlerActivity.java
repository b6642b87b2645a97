// Stand-in for the ShareSDK share SDK (WeChat entry activity), written for this project from how
// the app calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

/** A plain Activity. No WeChat app talks to it, so the two hooks below are never called by it. */
public class WechatHandlerActivity extends Activity {

    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
