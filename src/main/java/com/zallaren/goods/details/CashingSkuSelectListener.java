/*
 * Receives the SKU reported through GoodsSkuCallback for CashingDetailsActivity. Logged-out users
 * are sent to LoginActivity. Otherwise the SKU is written into the activity's own goodsInfo, and
 * that same object is passed to ConfirmGoodsOrderActivity.
 */
package com.zallaren.goods.details;

import android.content.Intent;

import app.callback.GoodsSkuCallback;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.utils.UserManager;

class CashingSkuSelectListener implements GoodsSkuCallback {

    final CashingDetailsActivity activity;

    CashingSkuSelectListener(CashingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int number) {
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // Nothing is stored before returning, so after logging in the user must pick the SKU
            // again.
            return;
        }
        // The number argument is not used: purchase number is fixed at 1 and price at 0.0. These
        // values are written straight into the activity's goodsInfo, so they stay on it after this
        // returns.
        activity.goodsInfo.setGoodsSKU(sku);
        activity.goodsInfo.setPurchaseNumber(1);
        activity.goodsInfo.setPrice(0.0);
        Intent intent = new Intent(activity, ConfirmGoodsOrderActivity.class);
        intent.putExtra("PUT_GODDS_CASHINGAREA_GOODSINFO", activity.goodsInfo);
        activity.startActivity(intent);
    }
}
