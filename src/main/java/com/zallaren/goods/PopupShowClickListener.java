/*
 * On click, shows the activity's orderAdapter popup centred over its window. It does so only once
 * the activity's userOrder is set; before that, clicks do nothing.
 */
package com.zallaren.goods;

import android.view.Gravity;
import android.view.View;

class PopupShowClickListener implements View.OnClickListener {

    final GoodsAlreadyIndianaActivity activity;

    PopupShowClickListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userOrder != null) {
            activity.orderAdapter.showAtLocation(activity.getWindow()
                            .getDecorView(), Gravity.CENTER,
                    0, 0);
        }
    }
}
