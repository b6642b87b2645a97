/*
 * Calls the activity's share() on each click, whatever view was clicked.
 */
package com.zallaren.goods;

import android.view.View;

class ShowSkuDialogClickListener implements View.OnClickListener {

    final GoodsDetailsActivity activity;

    ShowSkuDialogClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.share();
    }

}
