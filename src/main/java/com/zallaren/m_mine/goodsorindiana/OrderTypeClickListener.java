/*
 * Opens the goods details for a purchase row, mapping its type through UserBuy.getUserBuyType to
 * the goods type and passing no type id, so -1 applies.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.entity.UserBuy;

class OrderTypeClickListener implements View.OnClickListener {
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    OrderTypeClickListener(GetGoodsCodeFragment.GetGoodsCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        GoodsNavigator.openGoodsDetails(holder.fragment.getActivity(), UserBuy.getUserBuyType(holder.getData().getType()), holder.getData().getGoodsID());
    }
}
