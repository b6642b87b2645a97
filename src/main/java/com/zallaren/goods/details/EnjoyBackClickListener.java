/*
 * Forwards every click, whatever the view, to the EnjoyOnSaleDetailsActivity's refreshGoods; the
 * listener itself performs no navigation.
 */
package com.zallaren.goods.details;

import android.view.View;

class EnjoyBackClickListener implements android.view.View.OnClickListener {

    final EnjoyOnSaleDetailsActivity activity;

    EnjoyBackClickListener(EnjoyOnSaleDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshGoods();
    }
}
