/*
 * Takes the SKU and count chosen for FightGroupsDetailsActivity. A logged-out user is sent to
 * LoginActivity. Otherwise the choice is stored in the activity's goodsInfo and a GET request
 * starts, with its reply going to the activity's handler as message 19.
 */
package com.zallaren.goods.details;

import android.content.Intent;

import app.callback.GoodsSkuCallback;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.DataTypeClassInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

class FightGroupsSkuListener implements GoodsSkuCallback {
    final FightGroupsDetailsActivity activity;

    FightGroupsSkuListener(FightGroupsDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int count) {
        // For a logged-out user nothing is stored and no request is sent, so the selection must be
        // made again after login.
        if(!UserManager.getInstance().isLoggedIn()) {
            this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
            return;
        }

        this.activity.goodsInfo.setGoodsSKU(sku);
        this.activity.goodsInfo.setPrice(sku.getSkuPrice());
        this.activity.goodsInfo.setShipping(sku.getSkuShipping());
        this.activity.goodsInfo.setPurchaseNumber(count);
        this.activity.goodsInfo.setGoodsSource(0);
        HttpUtils.showLoading(this.activity);
        // Example: goodsId 12 and SKU id 7 give ...?goodsId=12&skuId=7. The reply is parsed as
        // DataTypeClassInfo and tagged with the activity's toString().
        NetworkRequests.getRequest("api/Goods/GetCartPinGoodsLeaderMoney?goodsId=" + this.activity.goodsId + "&skuId=" + sku.getSkuID(), this.activity.handler, 19, DataTypeClassInfo.class, this.activity.toString());
    }
}
