/*
 * Handles the goods cart checkout button. A logged-out user is sent to LoginActivity. Otherwise
 * ConfirmGoodsOrderActivity opens with the fragment's updateTotalPrice result as an extra, but
 * only when at least one cart item is checked.
 */
package com.zallaren.shopping;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

class GoodsCartCheckoutListener implements View.OnClickListener {
    final GoodsCartFragment fragment;

    GoodsCartCheckoutListener(GoodsCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        } else {
            // An empty cart returns silently, with no toast.
            if (fragment.cartItems.size() == 0) return;
            //判断是否有选中项
            boolean cartOptionsChecked = false;
            // The loop does not stop at the first checked item; the flag only ever changes from
            // false to true.
            for (GoodsDetailsInfo info : fragment.cartItems) {
                if (info.isCartCheck()) {
                    cartOptionsChecked = true;
                }
            }
            if (cartOptionsChecked) {
                // updateTotalPrice runs twice, once for this log line and once for the extra
                // below. The intent carries the second call's return value.
                LogUtils.logError("douwo:" + fragment.updateTotalPrice());
                Intent intent = new Intent(fragment.getActivity(), ConfirmGoodsOrderActivity.class);
                intent.putExtra("PUT_GOODS_OREDER", fragment.updateTotalPrice());
                fragment.startActivity(intent);
            } else {
                ToastUtil.show("请先选择商品");
            }
        }
    }
}
