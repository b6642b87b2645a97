/*
 * Gates sharing behind login: a logged-out user is sent to LoginActivity without sharing, while a
 * logged-in user's item goes straight to the activity's shareInfo.
 */
package com.zallaren.m_discovery.optimization;

import android.content.Intent;

import app.callback.OptimizationInfoCallback;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.UserManager;

/**
 * <p>Function: 登录确认回调
 */
class LoginCheckCallback implements OptimizationInfoCallback {
    final OptimizationOnlyGoodsActivity activity;

    LoginCheckCallback(OptimizationOnlyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptimization(OptimizationInfo ads) {
        if(!UserManager.getInstance().isLoggedIn()){
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.shareInfo(ads);
        }
    }
}
