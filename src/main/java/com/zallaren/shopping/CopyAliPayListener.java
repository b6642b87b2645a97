/*
 * On click, copies the financed order's Alipay field into the given clipboard and shows a success
 * toast.
 */
package com.zallaren.shopping;

import android.content.ClipboardManager;
import android.view.View;

import com.zallaren.utils.ToastUtil;

class CopyAliPayListener implements View.OnClickListener {
    final FinancedOrderActivity activity;
    final ClipboardManager clipboard;

    CopyAliPayListener(FinancedOrderActivity activity,
                              ClipboardManager clipboard) {
        this.activity = activity;
        this.clipboard = clipboard;
    }
    @Override
    public void onClick(View v) {
        // orderInfo is read from the activity at click time, so the currently loaded order is the
        // one copied.
        clipboard.setText(activity.orderInfo.getWAliPay());
        ToastUtil.show("复制成功");
    }
}
