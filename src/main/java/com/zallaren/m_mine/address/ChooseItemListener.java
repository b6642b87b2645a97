/*
 * Handles a tap on a row of ChooseAddressActivity: it clears the chosen flag on every loaded
 * address, marks the tapped one, and redraws the list.
 */
package com.zallaren.m_mine.address;

import android.view.View;

import com.zallaren.entity.AddressInfo;

/** 收货地址监听 */
class ChooseItemListener implements View.OnClickListener {

	final ChooseAddressActivity.ChooseAddressHolder holder;

	ChooseItemListener(ChooseAddressActivity.ChooseAddressHolder chooseAddressHolder) {
		holder = chooseAddressHolder;
	}

	@Override
	public void onClick(View v) {
		// Clearing every flag first keeps the selection single: tapping the second row and then
		// the fourth leaves only the fourth checked.
		for (AddressInfo address : holder.outer.items) {
			address.setIsChoose(false);
		}
		holder.outer.chosenAddress = holder.getData();
		holder.outer.chosenAddress.setIsChoose(true);
		holder.outer.adapter.notifyDataSetChanged();
	}
}
