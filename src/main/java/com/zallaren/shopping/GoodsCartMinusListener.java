/*
 * Lowers the quantity in a cart row's count field by one, with 1 as the floor, and writes it back
 * to both the field and the item.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.CommonUtils;

class GoodsCartMinusListener implements View.OnClickListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartMinusListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int value = CommonUtils.getIntValue(holder.countEdit);
        // Values at or below 1, such as a parsed 0 or a negative number, become 1. So 1 stays 1
        // and 5 becomes 4.
        if (value <= 1) {
            value = 1;
        } else {
            value = value - 1;
        }
        holder.countEdit.setText(value + "");
        holder.getData().setPurchaseNumber(value);
        if (holder.getData().isCartCheck()) {//在选中了的状态下
            holder.fragment.updateTotalPrice();
        }
    }
}
