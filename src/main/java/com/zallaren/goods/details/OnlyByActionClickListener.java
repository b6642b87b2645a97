/*
 * Forwards every click, whatever the view, to the OnlyByGoodsDetailsActivity's refreshGoods,
 * leaving what happens to the activity.
 */
package com.zallaren.goods.details;

import android.view.View;

class OnlyByActionClickListener implements android.view.View.OnClickListener {

    final OnlyByGoodsDetailsActivity activity;

    OnlyByActionClickListener(OnlyByGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshGoods();
    }
}
