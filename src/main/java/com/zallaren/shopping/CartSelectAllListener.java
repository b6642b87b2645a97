/*
 * Applies the select-all checkbox state to every cart entry, then recomputes or clears the total
 * and redraws the list.
 */
package com.zallaren.shopping;

import android.widget.CompoundButton;

import com.zallaren.entity.GoodsDetailsInfo;

/** 全选按钮监听器 */
class CartSelectAllListener implements CompoundButton.OnCheckedChangeListener {
    final LuckyCartFragment fragment;

    CartSelectAllListener(LuckyCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean paramBoolean) {
        // With a null or empty list the checkbox still toggles, but no entry, total or adapter is
        // touched.
        if (fragment.goodsList == null || fragment.goodsList.size() <= 0) {
            return;
        }
        for (GoodsDetailsInfo item : fragment.goodsList) {
            item.setIsCartCheck(paramBoolean);
        }
        if (paramBoolean) {
            fragment.updateTotalMoney();
        } else {
            // Unchecking clears every entry, so the total is set straight to zero rather than
            // summed.
            fragment.allMoneyText.setText("伙拼币0");
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
