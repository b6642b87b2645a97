/*
 * Handles a click on the cart's empty-state view. When the fragment's goods list is empty, it
 * returns to the main screen. It uses the hosting MainActivity's own click handler if there is
 * one; otherwise it starts MainActivity with PUT_CART_HOME set.
 */
package com.zallaren.shopping;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.master.MainActivity;

/** 购物车缺省分类点击 */
class CartEmptyClickListener implements View.OnClickListener {
    final LuckyCartFragment fragment;

    CartEmptyClickListener(LuckyCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A non-empty list makes the click do nothing.
        if (fragment.goodsList.size() == 0) {
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).onClick(null);
            } else {
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                intent.putExtra("PUT_CART_HOME", true);
                fragment.startActivity(intent);
            }
        }
    }
}
