/*
 * Clears skipRefreshOnError so a failed withdrawal still refreshes the list, then opens the
 * withdraw popup with requestCode 0, so the amount typed by the user is used.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;

/**
 * opens the withdraw popup for commission
 */
class ResetCommissionListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    ResetCommissionListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipRefreshOnError = false;
        activity.showWithdrawPopup(0, 0, 0);
    }
}
