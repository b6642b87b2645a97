/*
 * Forwards every click, whatever the view, to the EnjoyOnSaleDetailsActivity's onBuyClicked,
 * leaving all buying logic to the activity.
 */
package com.zallaren.goods.details;

import android.view.View;

class EnjoyActionClickListener implements android.view.View.OnClickListener {

    final EnjoyOnSaleDetailsActivity activity;

    EnjoyActionClickListener(EnjoyOnSaleDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBuyClicked();
    }
}
