/*
 * Receives the SKU and count reported through GoodsSkuCallback for EnjoyOnSaleDetailsActivity.
 * Logged-out users are sent to LoginActivity. Otherwise a GoodsDetailsInfo is decoded from the
 * JSON of the activity's goodsInfo and filled with the SKU, its price and shipping, and the count.
 * That object is then handed to ConfirmGoodsOrderActivity.
 */
package com.zallaren.goods.details;

import android.content.Intent;

import app.callback.GoodsSkuCallback;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ConfirmGoodsOrderActivity;
import com.zallaren.utils.JsonUtils;
import com.zallaren.utils.UserManager;

class EnjoySkuSelectListener implements GoodsSkuCallback {

    final EnjoyOnSaleDetailsActivity activity;

    EnjoySkuSelectListener(EnjoyOnSaleDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int count) {
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // The setters below are called on this decoded object rather than on activity.goodsInfo.
        GoodsDetailsInfo goodsInfo = JsonUtils.decodeJson(JSON.toJSONString(activity.goodsInfo), GoodsDetailsInfo.class);
        goodsInfo.setGoodsSKU(sku);
        goodsInfo.setPrice(sku.getSkuPrice());
        goodsInfo.setShipping(sku.getSkuShipping());
        goodsInfo.setPurchaseNumber(count);
        Intent intent = new Intent(activity, ConfirmGoodsOrderActivity.class);
        intent.putExtra("PUT_GODDS_ENJOY_GOODSINFO", goodsInfo);
        activity.startActivity(intent);
    }
}
