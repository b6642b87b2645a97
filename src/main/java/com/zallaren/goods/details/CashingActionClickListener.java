/*
 * Forwards every click, whatever the view, to the owning CashingDetailsActivity's refreshGoods,
 * leaving what happens to the activity.
 */
package com.zallaren.goods.details;

import android.view.View;

class CashingActionClickListener implements android.view.View.OnClickListener {

    final CashingDetailsActivity activity;

    CashingActionClickListener(CashingDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshGoods();
    }
}
