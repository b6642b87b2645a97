/*
 * Handles a row's default checkbox: it records the row's position on the list activity, then sends
 * a PUT that makes the row's address the default. The reply comes back with what 77, and
 * AddressListActivity.handleMessage uses the recorded position to update every row.
 */
package com.zallaren.m_mine.address;

import android.view.View;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;

/** 设置默认地址的事件 */
class SetDefaultListener implements View.OnClickListener {

	final AddressListActivity.AddressItemHolder holder;

	SetDefaultListener(AddressListActivity.AddressItemHolder addressItemHolder) {
		holder = addressItemHolder;
	}

	@Override
	public void onClick(View v) {
		HttpUtils.showLoading(holder.outer);
		// The position has to be stored before the request, because the reply carries no row
		// index; a later tap overwrites it.
		holder.outer.defaultPosition = holder.getPosition();
		NetworkRequests.authorizeRequest("api/User/PutDefaultAddress/" + holder.getData().getUAID(), holder.outer.handler, 77, null, "PUT",
				holder.outer.toString());
	}
}
