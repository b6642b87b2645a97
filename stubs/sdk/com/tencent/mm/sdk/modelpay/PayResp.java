// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a {@link PayReq} (type 5); the outcome is in {@link #errCode}. */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return 5;
    }
}
