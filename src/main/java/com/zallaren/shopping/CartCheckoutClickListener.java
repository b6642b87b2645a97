package com.zallaren.shopping;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

/** 结算 */
class CartCheckoutClickListener implements View.OnClickListener {
    final LuckyCartFragment fragment;

    CartCheckoutClickListener(LuckyCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Login is checked first, so a logged-out user is sent to login even with an empty cart.
        if (!UserManager.getInstance().isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
            return;
        }
        if (fragment.goodsList.size() == 0) {
            return;
        }
        // Checkout needs at least one checked item; the loop only sets the flag, it never clears
        // it, and keeps the first checked item.
        boolean hasMoney = false;
        GoodsDetailsInfo checked = null;
        for (GoodsDetailsInfo item : fragment.goodsList) {
            if (item.isCartCheck()) {
                hasMoney = true;
                if (checked == null) checked = item;
            }
        }
        // Reaching here means the list is non-empty but nothing in it is checked.
        if (!hasMoney) {
            ToastUtil.show("请先选择商品");
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), ConfirmLuckOrderActivity.class);
        // The confirm screen orders the one entry it reads from PUT_HP_INFO: the first checked.
        intent.putExtra("PUT_HP_INFO", checked);
        fragment.startActivity(intent);
    }
}
