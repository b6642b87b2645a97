// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelbase;

/** A request; the app switches on {@link #getType()} (4: show message, 5: pay). */
public abstract class BaseReq {

    public abstract int getType();
}
