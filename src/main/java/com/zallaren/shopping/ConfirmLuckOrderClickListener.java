/*
 * Forwards a click on the view it is attached to into the lucky order confirmation activity's
 * submitOrder.
 */
package com.zallaren.shopping;

import android.view.View;

class ConfirmLuckOrderClickListener implements View.OnClickListener {
    final ConfirmLuckOrderActivity activity;

    ConfirmLuckOrderClickListener(ConfirmLuckOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitOrder();
    }
}
