/*
 * Reacts to a tap on an optimization item: without login it opens LoginActivity; otherwise it
 * resets the activity's save counters and poster state, binds the poster popup to the item, shows
 * the step popup at the bottom and queues handler message 10 after 1200 ms.
 */
package com.zallaren.m_discovery.optimization;

import android.content.Intent;
import android.view.Gravity;

import app.callback.OptimizationInfoCallback;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.UserManager;

/**
 * <p>Function: 处理点击事件的回调
 */
class GoodsClickCallback implements OptimizationInfoCallback {
    final OptimizationOnlyGoodsActivity activity;

    GoodsClickCallback(OptimizationOnlyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptimization(OptimizationInfo ads) {
        if(!UserManager.getInstance().isLoggedIn()){
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.savedCount = 0;
            activity.savedFileCount = 0;
            activity.currentInfo = null;
            // Cleared before binding so a true left from the previous item cannot carry over until
            // the image listener reports the new poster.
            activity.posterReady = false;
            activity.posterPopup.bindInfo(ads, activity.imageListener);
            activity.currentInfo = ads;
            activity.stepPopup.showAtLocation(activity.getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
            activity.handler.sendEmptyMessageDelayed(10,1200);
        }

    }
}
