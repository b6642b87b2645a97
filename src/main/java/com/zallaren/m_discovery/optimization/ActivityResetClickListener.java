/*
 * Resets OptimizationOnlyGoodsActivity's two saved counters and its current item by writing the
 * activity's fields directly.
 */
package com.zallaren.m_discovery.optimization;

import android.view.View;

class ActivityResetClickListener implements View.OnClickListener {
    final OptimizationOnlyGoodsActivity activity;

    ActivityResetClickListener(OptimizationOnlyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clears the saved counters and the current item together so the next run starts from
        // zero.
        activity.savedCount = 0;
        activity.savedFileCount = 0;
        activity.currentInfo = null;
    }
}
