/*
 * Shows the outcome of a WeChat payment. onCreate reads the WXReturnModel extra and hands the
 * launch intent to wxApi, whose onResp either shows a cancel or fail dialog or, on success, waits
 * two seconds and asks the server for the order's pay state. handleMessage then shows a success or
 * error dialog. Each dialog cannot be cancelled, and its button finishes the activity; a result is
 * added only after confirmed success.
 */
package com.zallaren.m.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zallaren.base.BaseActivity;
import com.zallaren.entity.WXReturnModel;
import com.zallaren.m.R;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import common.app.pay.WXPayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    private AlertDialog.Builder dialogBuilder;
    WXReturnModel returnModel;

    public WXPayEntryActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_result);
        this.wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // handleIntent runs before returnModel is assigned below; the success path reads
        // returnModel only later, in handleMessage.
        this.wxApi.handleIntent(this.getIntent(), this);
        this.returnModel = (WXReturnModel)this.getIntent().getSerializableExtra("PUT_WXPAY");
        WXPayHelper.bindReturnModel(this.getApplicationContext(), this.returnModel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.getType() == 5) {
            String s = "";
            switch(resp.errCode) {
                case -2: {
                    s = "支付取消";
                    break;
                }
                case -1: {
                    s = "支付失败";
                    break;
                }
                case 0: {
                    // 0x3B is 59 and 0x7D0 is 2000 ms, so handleMessage case 59 runs about two
                    // seconds after this.
                    HttpUtils.showLoading(this);
                    // ask the server for the pay state after a short delay
                    this.handler.sendEmptyMessageDelayed(0x3B, 0x7D0L);
                    s = "";
                }
            }
            // Any code other than -2 or -1, including 0, leaves s empty, so no dialog is built
            // here and the activity stays open.
            if(!StringUtils.isEmpty(s)) {
                this.dialogBuilder = new AlertDialog.Builder(this);
                this.dialogBuilder.setTitle(R.string.app_tip);
                // pay_result_callback_msg is formatted with s as its single argument.
                this.dialogBuilder.setMessage(this.getString(R.string.pay_result_callback_msg, new Object[]{s}));
                this.dialogBuilder.setPositiveButton("知道了", new PayFinishClickListener(this));
                this.dialogBuilder.setCancelable(false);
                this.dialogBuilder.show();
            }
        }
    }

    @Override
    protected void handleMessage(Message message) {
        boolean success = false;
        switch(message.what) {
            case 59: {
                // The reply comes back as message 0x45 (69) and is handled by the next case.
                NetworkRequests.authorizeRequest("api/Order/GetPayState?orderId=" + this.returnModel.getOrderId() + "&orderType=" + this.returnModel.getOrderType(), this.handler, 0x45, null, "GET", this.toString());
                return;
            }
            case 0x45: {
                HttpUtils.dismissLoadingDialog();
                // 0x3E9 is 1001; any other arg1, including one from a failed request, gives the
                // error text.
                if(message.arg1 == 0x3E9) {
                    success = true;
                }
                this.dialogBuilder = new AlertDialog.Builder(this);
                this.dialogBuilder.setTitle(R.string.app_tip);
                Object[] formatArgs = new Object[1];
                formatArgs[0] = success ? "支付成功" : "支付异常";
                this.dialogBuilder.setMessage(this.getString(R.string.pay_result_callback_msg, formatArgs));
                // The listener gets the success flag so it can set an activity result only for a
                // confirmed payment.
                this.dialogBuilder.setPositiveButton("知道了", new PayResultClickListener(this, success));
                this.dialogBuilder.setCancelable(false);
                this.dialogBuilder.show();
            }
        }
    }
}
