// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /**
     * Makes handler the one that answers come back to. No intent ever carries WeChat data here,
     * so nothing is dispatched now and the result is false.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /**
     * Sends nothing. A pay request is answered, on the main thread, with a pay response to the
     * handler last given to handleIntent; the answer is not-paid unless a test said otherwise
     * (see {@link WXAPIFactory#setPayErrCodeForTest}).
     */
    boolean sendReq(BaseReq req);
}
