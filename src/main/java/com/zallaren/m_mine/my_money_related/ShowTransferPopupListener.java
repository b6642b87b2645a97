/*
 * Clears skipRefreshOnError so a failed transfer still refreshes the list and reloads the user,
 * then opens the transfer popup.
 */
package com.zallaren.m_mine.my_money_related;

import android.view.View;

/**
 * opens the transfer popup
 */
class ShowTransferPopupListener implements View.OnClickListener {
    final MoneyRelatedActivity activity;

    ShowTransferPopupListener(MoneyRelatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipRefreshOnError = false;
        activity.showTransferPopup(0, 0, 0);
    }
}
