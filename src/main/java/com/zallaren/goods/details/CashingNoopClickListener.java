/*
 * A click handler whose onClick does nothing; it stores the CashingDetailsActivity but never reads
 * it.
 */
package com.zallaren.goods.details;

import android.view.View;

class CashingNoopClickListener implements android.view.View.OnClickListener {

    final CashingDetailsActivity activity;

    CashingNoopClickListener(CashingDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
