/*
 * A click handler whose onClick does nothing; it stores the EnjoyOnSaleDetailsActivity but never
 * reads it.
 */
package com.zallaren.goods.details;

import android.view.View;

class EnjoyNoopClickListener implements android.view.View.OnClickListener {

    final EnjoyOnSaleDetailsActivity activity;

    EnjoyNoopClickListener(EnjoyOnSaleDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
