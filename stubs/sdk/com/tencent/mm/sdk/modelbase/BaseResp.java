// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelbase;

/**
 * A response. The app reads {@link #getType()} (5 is pay) and {@link #errCode}: 0 success, -1
 * failed, -2 cancelled, -4 denied.
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
