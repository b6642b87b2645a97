/*
 * On dialog confirm, shows the loading dialog and posts a recharge order for the current user,
 * with the activity's chosen pay method and a fixed amount of 300. The reply arrives on the
 * activity's handler as what 15.
 */
package com.zallaren.m_mine.shop;

import com.zallaren.shopping.OrderApi;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.UserManager;

import java.util.HashMap;

class RechargePayListener implements DialogUtils.DialogActionCallback {

	final CouponsRechargeActivity activity;

	RechargePayListener(CouponsRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int operate) {
		HttpUtils.showLoading(activity);
		HashMap<String, Object> map = new HashMap<>();
		map.put("UserId", UserManager.getInstance().getUser().getUserID());
		map.put("PayMethodId", activity.payMethod);
		map.put("Money", 300);
		OrderApi.postRechargeOrder("api/Order/PostRechargeOrder", activity.handler, 15, map, this.toString());
		this.onCancel(0);
	}

	@Override
	public void onCancel(int operate) {

	}
}
