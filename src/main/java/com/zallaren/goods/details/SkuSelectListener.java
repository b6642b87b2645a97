/*
 * Receives the SKU and count confirmed in the group-buy popup, writes them onto the activity's
 * shared goods entry, and then either opens the order screen or first requests a leader amount.
 */
package com.zallaren.goods.details;

import android.content.Intent;

import app.callback.GoodsSkuCallback;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.DataTypeClassInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.UserManager;

class SkuSelectListener implements GoodsSkuCallback {

    final GroupsMemberActivity activity;

    SkuSelectListener(GroupsMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSku(GoodsSKU sku, int count) {
        // Without login nothing is written, and the user is sent to log in.
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        activity.groupsInfo.getGoodsAndPin().setGoodsSKU(sku);
        activity.groupsInfo.getGoodsAndPin().setPcode(activity.pinCode);
        activity.groupsInfo.getGoodsAndPin().setPrice(sku.getSkuPrice());
        activity.groupsInfo.getGoodsAndPin().setShipping(sku.getSkuShipping());
        activity.groupsInfo.getGoodsAndPin().setPurchaseNumber(count);
        activity.groupsInfo.getGoodsAndPin().setGoodsSource(1);
        // The amount is reset to zero so that a joining order carries none.
        activity.groupsInfo.getGoodsAndPin().setLeaderMoney(0.0);

        // No group code: a new group is opened, so the leader amount is fetched first
        if (StringUtils.isEmpty(activity.pinCode)) {
            HttpUtils.showLoading(activity);
            String url = "api/Goods/GetCartPinGoodsLeaderMoney?goodsId=" + activity.goodsId + "&skuId=" + sku.getSkuID();
            // The request uses what 19, which the activity handles as msgLeaderMoney by storing
            // the amount and then calling openConfirmOrder.
            NetworkRequests.getRequest(url, activity.handler, 19, DataTypeClassInfo.class, activity.toString());
        } else {
            activity.openConfirmOrder();
        }
    }
}
