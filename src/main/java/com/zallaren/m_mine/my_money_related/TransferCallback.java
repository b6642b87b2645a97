/*
 * Checks the transfer input from the popup in a fixed order: a nonzero amount, a recipient already
 * looked up, then a phone number. It shows a toast for the first check that fails; otherwise it
 * calls submitTransfer.
 */
package com.zallaren.m_mine.my_money_related;

import android.text.TextUtils;

import app.callback.ResponseCallback;
import com.zallaren.utils.ToastUtil;

/**
 * checks the transfer input before submitting
 */
class TransferCallback implements ResponseCallback {
    final MoneyRelatedActivity activity;

    TransferCallback(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int balance, String userphone, String bankName, String bankNo) {
        if (balance == 0) {
            ToastUtil.show("转账金额要大于0");
        } else if (activity.transferUser == null) {
            ToastUtil.show("请录入要转账的人员信息");
        } else if (TextUtils.isEmpty(userphone)) {
            ToastUtil.show("请录入用户手机");
        } else {
            activity.submitTransfer(balance, userphone);
        }
    }
}
