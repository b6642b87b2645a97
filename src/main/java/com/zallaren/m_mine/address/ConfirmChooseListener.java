/*
 * Handles the confirm button of ChooseAddressActivity. It requires a chosen address, then either
 * returns it to the caller or sends a claim request, depending on whether a lucky id was passed
 * in.
 */
package com.zallaren.m_mine.address;

import android.content.Intent;
import android.view.View;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

/** 确认选择 */
class ConfirmChooseListener implements View.OnClickListener {

	final ChooseAddressActivity activity;

	ConfirmChooseListener(ChooseAddressActivity chooseAddressActivity) {
		this.activity = chooseAddressActivity;
	}

	@Override
	public void onClick(View v) {
		// Nothing happens beyond a toast until a row has been tapped.
		if (activity.chosenAddress == null) {
			ToastUtil.show("请先选择一个收货地址");
			return;
		}
		if (activity.luckyId == -1) {
			Intent data = new Intent();
			data.putExtra("PUT_CHOOSE_ADDRESS", activity.chosenAddress);
			// Result code 13 carries the chosen address under PUT_CHOOSE_ADDRESS back to whichever
			// screen started the chooser.
			activity.setResult(13, data);
			activity.finish();
		} else {
			HttpUtils.showLoading(activity);
			// The claim is sent as a GET with the user id, the address's UAID, luckyId and skuId
			// in the query; the reply goes to the activity's handler with what 78.
			NetworkRequests.authorizeRequest("api/User/GetClaim?userId=" + UserManager.getInstance().getUser().getUserID() + "&uaId="
					+ activity.chosenAddress.getUAID() + "&luckId=" + activity.luckyId + "&skuId=" + activity.skuId, activity.handler, 78, null, "GET",
					activity.toString());
		}
	}
}
