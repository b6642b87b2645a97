/*
 * Click handler that moves the on-sale screen from period 1 to period 0, shows the loading state
 * and reloads the list; a click while already at 0 does nothing.
 */
package com.zallaren.sliding_menu;

import android.view.View;

import com.zallaren.utils.HttpUtils;

class EnjoyOnSaleOffClickListener implements View.OnClickListener {
    final EnjoyOnSaleActivity activity;

    EnjoyOnSaleOffClickListener(EnjoyOnSaleActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        // The guard means a repeated click on the selected period sends no second request.
        if (activity.period == 1) {
            activity.period = 0;
            HttpUtils.showLoadingState(activity);
            activity.loadOnSaleInfo();
        }
    }
}
