// Stand-in for the WeChat SDK, written for this project from how the app calls it.
// It sends nothing anywhere: no network, no WeChat app, no account.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.lang.ref.WeakReference;

public final class WXAPIFactory {

    /** errCode of the default answer: -2, cancelled. The app reads it as not paid. */
    private static final int UNPAID_ERR_CODE = -2;

    /** The handler answers go to, as last given to handleIntent by any api. */
    private static WeakReference<IWXAPIEventHandler> answerTo;

    /** Set only by {@link #setPayErrCodeForTest}; null means answer not-paid. */
    private static Integer nextPayErrCodeForTest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    /**
     * FOR TESTS ONLY. The next pay request (one only) is answered with this errCode, e.g. 0 for
     * paid; later ones go back to not-paid (-2). Nothing else can make a pay answer paid.
     */
    public static synchronized void setPayErrCodeForTest(int errCode) {
        nextPayErrCodeForTest = errCode;
    }

    /** FOR TESTS ONLY. Drops a pending {@link #setPayErrCodeForTest} and the remembered handler. */
    public static synchronized void resetForTest() {
        nextPayErrCodeForTest = null;
        answerTo = null;
    }

    private static synchronized int takePayErrCode() {
        Integer code = nextPayErrCodeForTest;
        nextPayErrCodeForTest = null;
        return code != null ? code : UNPAID_ERR_CODE;
    }

    private static final class StandInApi implements IWXAPI {

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            synchronized (WXAPIFactory.class) {
                answerTo = handler != null ? new WeakReference<IWXAPIEventHandler>(handler) : null;
            }
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return true;
            }
            final PayResp resp = new PayResp();
            resp.errCode = takePayErrCode();
            final WeakReference<IWXAPIEventHandler> target;
            synchronized (WXAPIFactory.class) {
                target = answerTo;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IWXAPIEventHandler handler = target != null ? target.get() : null;
                    if (handler == null) {
                        return;
                    }
                    if (handler instanceof Activity
                            && (((Activity) handler).isFinishing() || ((Activity) handler).isDestroyed())) {
                        return;
                    }
                    handler.onResp(resp);
                }
            });
            return true;
        }
    }
}
