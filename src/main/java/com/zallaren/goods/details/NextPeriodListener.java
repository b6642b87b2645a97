/*
 * Handles the 前往下一期 foot button: opens the goods details again for the same goods ID with type 1
 * and closes this page.
 */
package com.zallaren.goods.details;

import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class NextPeriodListener implements View.OnClickListener {
    final LuckDetailsActivity activity;

    NextPeriodListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing for plain goods; luckInfo must already be loaded or this line throws.
        if (activity.luckInfo.getGoodsAndLucky() == null) return;

        GoodsNavigator.openGoodsDetails(activity, 1, activity.goodsInfo.getGoodsID());
        activity.finish();
    }
}
