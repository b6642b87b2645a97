// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A pay request (type 5). It carries no order data: the stand-in has nowhere to send it. */
public class PayReq extends BaseReq {

    @Override
    public int getType() {
        return 5;
    }
}
