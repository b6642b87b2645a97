/*
 * Handles the result of the SKU dialog on a goods details screen. When logged out, it only opens
 * LoginActivity and returns, so the choice is dropped. Otherwise it builds a cart line from a JSON
 * copy of the screen's goodsInfo and overrides it with the chosen SKU, its price, its shipping and
 * the count. It then hands the line to CartManager and opens ShoppingCartActivity.
 */
package com.zallaren.base;

import android.content.Intent;

import app.callback.GoodsSkuCallback;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.shopping.ShoppingCartActivity;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.JsonUtils;
import com.zallaren.utils.UserManager;

/**
 * Puts the SKU picked on a goods details screen into the shopping cart and opens the cart on its
 * shopping tab. Without a login the user is sent to log in and must pick again.
 */
final class AddToCartListener implements GoodsSkuCallback {

    final BaseGoodsDetailsActivity<?> activity;

    AddToCartListener(BaseGoodsDetailsActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int count) {
        // No result is expected back from LoginActivity, so after logging in the user returns to
        // the details screen with nothing added.
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        // A copy through JSON, so the cart line's SKU, price and count leave the screen's goods
        // untouched.
        GoodsDetailsInfo item = JsonUtils.decodeJson(JSON.toJSONString(activity.goodsInfo), GoodsDetailsInfo.class);
        // Price and shipping are taken from the SKU rather than from the goods, and count is the
        // quantity chosen in the dialog.
        item.setGoodsSKU(sku);
        item.setPrice(sku.getSkuPrice());
        item.setShipping(sku.getSkuShipping());
        item.setPurchaseNumber(count);
        CartManager.getInstance().addCart(item);

        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        intent.putExtra(ShoppingCartActivity.PUT_INDEX_EXTRA, 1);
        activity.startActivity(intent);
    }
}
