/*
 * Receives callbacks from the WeChat SDK and from the ShareSDK WeChat handler base class. Intents
 * arriving in onNewIntent are passed to wxApi, which calls back onReq or onResp. onResp turns
 * payment results and other responses into toasts. The ShareSDK hooks either relaunch the app or
 * toast an app-extend message's extInfo.
 */
package com.zallaren.m.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.zallaren.m.R;
import com.zallaren.utils.ToastUtil;
import com.nostra13.universalimageloader.utils.L;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat entry point; wxApi is made in onCreate and handles each new intent.
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    public WXEntryActivity() {
        super();
    }

    private void showMessageDetails(ShowMessageFromWX.Req req) {
        WXMediaMessage message = req.message;
        // The cast assumes the message carries a WXAppExtendObject; any other media type throws
        // ClassCastException here.
        WXAppExtendObject mediaObject = (WXAppExtendObject)message.mediaObject;
        StringBuffer buffer = new StringBuffer();
        buffer.append("description: ");
        buffer.append(message.description);
        buffer.append("\n");
        buffer.append("extInfo: ");
        buffer.append(mediaObject.extInfo);
        buffer.append("\n");
        buffer.append("filePath: ");
        buffer.append(mediaObject.filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onGetMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage message) {
        if(message != null) {
            // Opens the app's launcher entry through the package manager whenever a non-null
            // message is delivered.
            this.startActivity(this.getPackageManager().getLaunchIntentForPackage(this.getPackageName()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that later getIntent calls see this intent, not the one the
        // activity was started with.
        this.setIntent(intent);
        this.wxApi.handleIntent(intent, this);
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        // Type 3 requests are ignored. Type 4 requests are cast to ShowMessageFromWX.Req, so a
        // type 4 request of another class would throw. Any other type does nothing.
        switch(req.getType()) {
            case 3: {
                return;
            }
            case 4: {
                this.showMessageDetails(((ShowMessageFromWX.Req)req));
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type 5 responses take the payment branch and only toast: -2 shows cancelled, -1 failed
        // and 0 succeeded. Any other code shows nothing.
        if(resp.getType() == 5) {
            L.d("onPayFinish,errCode=" + resp.errCode);
            switch(resp.errCode) {
                case -2: {
                    ToastUtil.show("支付取消");
                    return;
                }
                case -1: {
                    ToastUtil.show("支付失败");
                    return;
                }
                case 0: {
                    ToastUtil.show("支付成功");
                }
            }
        }
        else {
            // Other responses start from the unknown-error string and switch it only for -4, -2 or
            // 0; for example, errCode -3 keeps errcode_unknown.
            int messageId = R.string.errcode_unknown;
            switch(resp.errCode) {
                case -4: {
                    messageId = R.string.errcode_deny;
                    break;
                }
                case -2: {
                    messageId = R.string.errcode_cancel;
                    break;
                }
                case 0: {
                    messageId = R.string.errcode_success;
                    break;
                }
            }
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(this, messageId, 1).show();
        }
    }

    @Override
    public void onShowMessageFromWXReq(cn.sharesdk.wechat.utils.WXMediaMessage message) {
        // Only app-extend media objects are shown; a null message, null media or any other media
        // type is ignored.
        if(message != null && (message.mediaObject != null) && (message.mediaObject instanceof cn.sharesdk.wechat.utils.WXAppExtendObject)) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, ((cn.sharesdk.wechat.utils.WXAppExtendObject)message.mediaObject).extInfo, 0).show();
        }
    }
}
