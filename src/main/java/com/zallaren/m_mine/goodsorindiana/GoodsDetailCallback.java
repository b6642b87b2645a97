/*
 * Handles the reply to a goods-detail request. Every outcome closes the loading dialog. Only a
 * successful reply whose decoded goods info is present opens goods details, using that goods'
 * isBuy flag and ID.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.app.Activity;

import app.callback.ResultCallback;
import com.zallaren.entity.AllGoodsDetailsInfo;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.JsonUtils;

import java.io.IOException;

final class GoodsDetailCallback implements ResultCallback {

    final Activity activity;

    GoodsDetailCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        HttpUtils.dismissLoadingDialog();
        AllGoodsDetailsInfo allGoodsDetailsInfo = JsonUtils.decodeJson(result, AllGoodsDetailsInfo.class);
        // A reply without goods info only closes the dialog and leaves the screen as it is.
        if (allGoodsDetailsInfo.getGoodsInfo() != null) {
            GoodsNavigator.openGoodsDetails(activity, allGoodsDetailsInfo.getGoodsInfo().getIsBuy(), allGoodsDetailsInfo.getGoodsInfo().getGoodsID());
        }
    }

    @Override
    public void onMessage(String message) {
        HttpUtils.dismissLoadingDialog();
    }

    @Override
    public void onError(IOException exception, String message) {
        HttpUtils.dismissLoadingDialog();
    }
}
