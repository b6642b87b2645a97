// Stand-in for the ShareSDK share SDK (Weibo platform), written for this project from how the app
// calls it. It sends nothing anywhere: no network, no other app, no account.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
