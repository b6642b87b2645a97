// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    /** WeChat asking the app to show a message; type 4, which the app casts to this class. */
    public static class Req extends BaseReq {

        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
