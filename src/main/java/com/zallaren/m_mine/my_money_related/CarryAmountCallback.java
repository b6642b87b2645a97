/*
 * Checks the amount reported by the withdraw popup and starts the withdrawal. Type 14 submits at
 * once with the bank details. Other types first show a confirmation dialog, whose
 * ConfirmCarryListener then calls submitCarry.
 */
package com.zallaren.m_mine.my_money_related;

import app.callback.ResponseCallback;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

/**
 * callback on carry amount
 */
class CarryAmountCallback implements ResponseCallback {
    final MoneyRelatedActivity activity;
    final int requestCode;
    final double money;
    final int carryCate;

    CarryAmountCallback(MoneyRelatedActivity activity, int requestCode, double money, int carryCate) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.money = money;
        this.carryCate = carryCate;
    }

    @Override
    public void onResponse(int amount, String bankNo, String bankName, String userName) {
        // A nonzero requestCode ignores the reported amount and uses the stored balance cut to
        // int, so 88.9 becomes 88.
        if (requestCode != 0) {
            amount = (int) this.money;
        }
        // The comparison is strict: with minCarryAmount 10, an amount of 10 is rejected and 11
        // passes; with 0, only positive amounts pass.
        if (amount > activity.minCarryAmount) {
            if (activity.relatedType == 14) {
                activity.submitCashMoney(amount, carryCate, bankNo, bankName, userName);
            } else {
                // The amount received is amount times (1 - fee/100), and /100d keeps the division
                // in floating point. For example, 100 at a fee of 5 shows 95.0.
                DialogUtils.showConfirmDialog(activity, "提示", "您确定提取" + amount + "元货款吗？,我们将收取" + UserManager.getInstance().getUser().getTechnicalFee() + "%的技术服务费,您的到帐金额为" + amount * (1 - UserManager.getInstance().getUser().getTechnicalFee() / 100d) + " 元",
                        new ConfirmCarryListener(this, amount));
            }
            // The popup closes here, before the dialog is answered.
            activity.withdrawPopup.dismiss();
        } else {
            ToastUtil.show("提现金额不能小于" + activity.minCarryAmount);
        }
    }
}
