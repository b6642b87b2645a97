// Stand-in for the app's WeChat pay helper (WeChat pay SDK), written for this project from how the
// app calls it. It sends nothing anywhere: no network, no WeChat app, no account.
package common.app.pay;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class WXPayHelper {

    private WXPayHelper() {
    }

    /**
     * Starts WeChat pay for the order in returnModel (the app's WXReturnModel). Through the
     * stand-in WeChat api this sends nothing; the pay entry screen (the handler it last gave to
     * handleIntent) gets a pay response that reads as not paid, unless a test called
     * {@link WXAPIFactory#setPayErrCodeForTest}. A null model starts nothing.
     */
    public static void bindReturnModel(Context context, Object returnModel) {
        if (returnModel == null) {
            return;
        }
        // Nothing from returnModel goes into the request: the PayReq is sent empty, whatever order
        // the model holds.
        WXAPIFactory.createWXAPI(context, null).sendReq(new PayReq());
    }
}
