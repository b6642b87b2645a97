package com.zallaren.goods.details;

import android.view.View;

/**
 * Forwards the click to the activity's showPurchase, the exchange popup.
 */
class CashingOpenClickListener implements android.view.View.OnClickListener {

    final CashingDetailsActivity activity;

    CashingOpenClickListener(CashingDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showPurchase();
    }
}
