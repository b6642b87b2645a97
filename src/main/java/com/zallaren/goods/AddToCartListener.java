/*
 * Handles a chosen SKU and purchase count. A logged-out user is sent to the login screen and
 * nothing is added. Otherwise the activity's lucky record is converted to a GoodsDetailsInfo and
 * filled from the SKU and the base goods. That entry is added to the cart, and the shopping cart
 * screen opens.
 */
package com.zallaren.goods;

import android.content.Intent;

import app.callback.GoodsSkuCallback;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ShoppingCartActivity;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.JsonUtils;
import com.zallaren.utils.UserManager;

class AddToCartListener implements GoodsSkuCallback {

    final GoodsDetailsActivity activity;

    AddToCartListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int purchaseCount) {
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // The lucky record is turned into a GoodsDetailsInfo through its JSON text, so the setters
        // below act on the decoded object.
        GoodsDetailsInfo info = JsonUtils.decodeJson(JSON.toJSONString(activity.goodsDetail.getLucky()), GoodsDetailsInfo.class);
        GoodsBase goods = activity.goodsDetail.getGoods();
        info.setGoodsSKU(sku);
        info.setGoodsID(goods.getGoodsID());
        info.setScore(goods.getScore());
        // Price and shipping come from the selected SKU. Every other field comes from the goods
        // record.
        info.setPrice(sku.getSkuPrice());
        info.setUnit(goods.getUnit());
        info.setName(goods.getTitle());
        info.setExplan(goods.getExplan());
        info.setShipping(sku.getSkuShipping());
        info.setImage(goods.getImage());
        info.setSKU(goods.getSKU());
        info.setPurchaseNumber(purchaseCount);

        CartManager.getInstance().addCart(info);

        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        // The extra is set to 1 so ShoppingCartActivity gets an index value.
        intent.putExtra(ShoppingCartActivity.PUT_INDEX_EXTRA, 1);
        activity.startActivity(intent);
    }
}
