/*
 * Button listener for the pay-state dialog. It sets an activity result only when the server
 * confirmed the payment, then finishes WXPayEntryActivity in either case.
 */
package com.zallaren.m.wxapi;

import android.content.DialogInterface;
import android.content.Intent;

import com.zallaren.m_mine.shop.CouponsRechargeActivity;
import com.zallaren.shopping.FinancedOrderActivity;

class PayResultClickListener implements DialogInterface.OnClickListener {
    final WXPayEntryActivity activity;
    final boolean paySuccess;

    PayResultClickListener(WXPayEntryActivity activity, boolean paySuccess) {
        super();
        this.activity = activity;
        this.paySuccess = paySuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.paySuccess) {
            // Result code 13 goes to the caller's onActivityResult. The intent names
            // FinancedOrderActivity when returnModel.toBack is 0 and CouponsRechargeActivity for
            // any other value.
            this.activity.setResult(13, new Intent(this.activity, this.activity.returnModel.toBack == 0 ? FinancedOrderActivity.class : CouponsRechargeActivity.class));
        }
        this.activity.finish();
    }
}
