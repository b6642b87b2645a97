package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.CommonUtils;

/**
 * Raises a cart row's quantity by one, capped at the remaining stock (getCount minus getNowCount),
 * syncs the row data and count views, and refreshes the total if the row is checked.
 */
class PlusClickListener implements View.OnClickListener {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    PlusClickListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Example: with getCount 10 and getNowCount 7 the cap is 3, so 2 becomes 3 and 3 stays 3.
        int number = CommonUtils.getIntValue(holder.countEdit);

        /* 最多只能购买剩余数量个商品  */
        number = number < holder.getData().getCount() - holder.getData().getNowCount() ?
                number + 1 : number;

        holder.getData().setPurchaseNumber(number);

        holder.luckyCountView.setText("" + number);

        holder.countEdit.setText("" + number);

        if (holder.getData().isCartCheck()) {
            holder.fragment.updateTotalMoney();
        }


    }
}
