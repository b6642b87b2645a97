/*
 * Copies one row's checkbox state onto that row's goods entry, then has the owning fragment
 * recompute its total from the entries' flags.
 */
package com.zallaren.shopping;

import android.widget.CompoundButton;

/** 购物项选择监听 */
class GoodsCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    GoodsCheckChangeListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean paramBoolean) {
        holder.getData().setIsCartCheck(paramBoolean);
        holder.fragment.updateTotalMoney();
    }
}
