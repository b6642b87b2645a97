/*
 * Click handler that moves the on-sale screen from period 0 to period 1, shows the loading state
 * and reloads the list; a click while already at 1 does nothing.
 */
package com.zallaren.sliding_menu;

import android.view.View;

import com.zallaren.utils.HttpUtils;

class EnjoyOnSaleOnClickListener implements View.OnClickListener {
    final EnjoyOnSaleActivity activity;

    EnjoyOnSaleOnClickListener(EnjoyOnSaleActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // The guard means a repeated click on the selected period sends no second request.
        if (activity.period == 0) {
            activity.period = 1;
            HttpUtils.showLoadingState(activity);
            activity.loadOnSaleInfo();
        }
    }
}
