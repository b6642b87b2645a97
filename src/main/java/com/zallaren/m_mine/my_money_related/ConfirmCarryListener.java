/*
 * Submits the withdrawal the user confirmed in the dialog, using the category kept by the
 * CarryAmountCallback that created it. The button index is not read.
 */
package com.zallaren.m_mine.my_money_related;

import android.content.DialogInterface;

/**
 * confirm carry button listener
 */
class ConfirmCarryListener implements DialogInterface.OnClickListener {
    final CarryAmountCallback callback;
    final int amount;

    ConfirmCarryListener(CarryAmountCallback callback, int amount) {
        this.callback = callback;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.activity.submitCarry(amount, callback.carryCate);
    }
}
