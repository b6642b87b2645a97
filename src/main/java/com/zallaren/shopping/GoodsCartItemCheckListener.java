/*
 * Stores a row checkbox's state on the holder's item and asks the fragment to recompute its total
 * on every toggle.
 */
package com.zallaren.shopping;

import android.widget.CompoundButton;

class GoodsCartItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartItemCheckListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.getData().setIsCartCheck(isChecked);
        holder.fragment.updateTotalPrice();
    }
}
