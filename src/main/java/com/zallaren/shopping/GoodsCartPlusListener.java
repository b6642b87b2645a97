/*
 * Raises a cart row's quantity by one, capped at 9999. It stores the result on the item and in the
 * count field, and updates the total only if the row is checked.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.CommonUtils;

class GoodsCartPlusListener implements View.OnClickListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartPlusListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        //Now count
        int value = CommonUtils.getIntValue(holder.countEdit);

        // 9998 becomes 9999 and 9999 stays 9999. A typed value above the cap, such as 10000, is
        // written back unchanged.
        if (value < 9999) {
            value = value + 1;
        }
        holder.getData().setPurchaseNumber(value);
        holder.countEdit.setText(value + "");
        if (holder.getData().isCartCheck()) {//在选中了的状态下
            holder.fragment.updateTotalPrice();
        }
    }
}
