/*
 * Reset button handler for the price filter screen: empties both price fields without closing the
 * screen or returning a result.
 */
package com.zallaren.m_type;

import android.view.View;

class ClearPriceListener implements View.OnClickListener {
    final GoodsFilterActivity activity;

    ClearPriceListener(GoodsFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.etMinPrice.setText("");
        activity.etMaxPrice.setText("");
    }
}
