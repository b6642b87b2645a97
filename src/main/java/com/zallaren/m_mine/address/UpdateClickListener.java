/*
 * Handles a row's edit button by opening UpdataAddressActivity with the row's address in the
 * PUT_ADDREESINFO extra.
 */
package com.zallaren.m_mine.address;

import android.content.Intent;
import android.view.View;

import com.zallaren.entity.AddressInfo;

/** 更新按钮事件 */
class UpdateClickListener implements View.OnClickListener {

	final AddressListActivity.AddressItemHolder holder;

	UpdateClickListener(AddressListActivity.AddressItemHolder addressItemHolder) {
		holder = addressItemHolder;
	}

	@Override
	public void onClick(View v) {
		AddressInfo address = holder.getData();
		Intent intent = new Intent(holder.outer, UpdataAddressActivity.class);
		intent.putExtra("PUT_ADDREESINFO", address);
		// Request code 79 is the same as the add button's, so AddressListActivity reloads after a
		// successful edit just as after an add.
		holder.outer.startActivityForResult(intent, 79);
	}
}
