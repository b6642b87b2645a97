/*
 * Clears skipRefreshOnError, then opens the withdraw popup with requestCode 0, so the typed amount
 * is used. Category 0 is passed as usid.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;

/**
 * opens the withdraw popup for supplier payment
 */
class ResetSupplierListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    ResetSupplierListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipRefreshOnError = false;
        activity.showWithdrawPopup(0, 0, 0);
    }
}
