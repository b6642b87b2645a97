package com.zallaren.goods.details;

import android.view.View;

/**
 * Opens the activity's SKU picker for buying, whatever view was clicked.
 */
class LuckDetailsClickListener implements View.OnClickListener {
    final LuckDetailsActivity activity;

    LuckDetailsClickListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshGoods();
    }
}
