/*
 * Calls the financed order activity's loadOrder on every click of the view it is set on.
 */
package com.zallaren.shopping;

import android.view.View;

class FinancedConfirmClickListener implements View.OnClickListener {
    final FinancedOrderActivity activity;

    FinancedConfirmClickListener(FinancedOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadOrder();
    }
}
