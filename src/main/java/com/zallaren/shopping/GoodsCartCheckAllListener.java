/*
 * Applies the select-all box state to every item in the goods cart fragment, updates the total
 * text, and redraws the list.
 */
package com.zallaren.shopping;

import android.widget.CompoundButton;

import com.zallaren.entity.GoodsDetailsInfo;

class GoodsCartCheckAllListener implements CompoundButton.OnCheckedChangeListener {
    final GoodsCartFragment fragment;

    GoodsCartCheckAllListener(GoodsCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A null or empty list changes nothing, not even the total text.
        if (fragment.cartItems != null && fragment.cartItems.size() > 0) {
            for (final GoodsDetailsInfo item : fragment.cartItems) {
                item.setIsCartCheck(isChecked);
            }
            // Unchecking skips updateTotalPrice and writes ¥0 directly, since no item is then
            // selected.
            if (isChecked) {
                fragment.updateTotalPrice();
            } else {
                fragment.totalPriceText.setText("¥0");
            }
            fragment.cartAdapter.notifyDataSetChanged();
        }
    }
}
