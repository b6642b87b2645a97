/*
 * Tapping a cart row opens its goods details through GoodsNavigator, passing the fragment's
 * activity plus the row data's isBuy flag and goods ID.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class GoodsBuyClickListener implements View.OnClickListener {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    GoodsBuyClickListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    /**
     * @see GoodsNavigator
     */
    @Override
     public void onClick(View v) {
        GoodsNavigator.openGoodsDetails(holder.fragment.getActivity(),
                holder.getData().getIsBuy(),
                holder.getData().getGoodsID());
    }




}
