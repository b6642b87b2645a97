/*
 * Row click listener that opens lucky-draw details for the goods ID of whatever data the holder is
 * bound to when clicked.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

class GoodsDetailClickListener implements View.OnClickListener {

    final LuckyCodeFragment.LuckyCodeHolder holder;

    GoodsDetailClickListener(LuckyCodeFragment.LuckyCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        GoodsNavigator.openLuckDetailsById(holder.fragment.getActivity(), holder.getData().getGoodsID());
    }
}
