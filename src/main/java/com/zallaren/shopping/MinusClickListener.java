/*
 * Lowers a cart row's quantity by one, never below 1, syncs both count views and the row data, and
 * refreshes the total only if the row is checked.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.CommonUtils;

class MinusClickListener implements View.OnClickListener {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    MinusClickListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int number = CommonUtils.getIntValue(holder.countEdit);


        // Example: 3 becomes 2; 1, 0 or a negative entry all become 1.
        number = number > 1 ? number - 1 : 1;


        holder.countEdit.setText("" + number);
        holder.luckyCountView.setText("" + number);

        /* 在本地记录商品的购买数量 */
        holder.getData().setPurchaseNumber(number);

        if (holder.getData().isCartCheck()) {
            holder.fragment.updateTotalMoney();
        }

    }


}
