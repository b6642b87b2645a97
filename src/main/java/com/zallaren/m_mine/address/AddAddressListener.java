/*
 * Handles taps on the add-address button: while the list has fewer than six addresses it opens
 * NewAddressActivity for a result, and otherwise it only shows a toast.
 */
package com.zallaren.m_mine.address;

import android.content.Intent;
import android.view.View;

import com.zallaren.utils.ToastUtil;

/** 添加地址的按钮监听 */
class AddAddressListener implements View.OnClickListener {

	final AddressListActivity addressListActivity;

	AddAddressListener(AddressListActivity addressListActivity) {
		this.addressListActivity = addressListActivity;
	}

	@Override
	public void onClick(View v) {
		// Six is the limit counted against the rows loaded so far, so an empty list lets the form
		// open and a list of six blocks it.
		if (addressListActivity.items.size() < 6) {
			Intent intent = new Intent(addressListActivity, NewAddressActivity.class);
			// Request code 79 is the value AddressListActivity.onActivityResult checks before it
			// reloads the list.
			addressListActivity.startActivityForResult(intent, 79);
		} else {
			ToastUtil.show("最多只能添加6个地址");
		}

	}
}
