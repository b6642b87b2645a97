/*
 * Shows the order popup centred over the window. A click does nothing while the activity has no
 * myOrder.
 */
package com.zallaren.goods;

import android.view.Gravity;
import android.view.View;

class ShowPopupClickListener implements View.OnClickListener {

    final GoodsDetailsActivity activity;

    ShowPopupClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (null != activity.myOrder) {
            activity.myOrderAdapter.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }
}
