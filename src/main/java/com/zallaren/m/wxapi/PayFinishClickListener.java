/*
 * Dialog button listener that finishes WXPayEntryActivity. The cancelled and failed payment
 * dialogs that use it cannot be cancelled, so this button is their only way out.
 */
package com.zallaren.m.wxapi;

import android.content.DialogInterface;

class PayFinishClickListener implements DialogInterface.OnClickListener {
    final WXPayEntryActivity activity;

    PayFinishClickListener(WXPayEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
