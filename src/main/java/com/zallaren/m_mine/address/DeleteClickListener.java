/*
 * Handles a row's delete button by asking for confirmation first; only the dialog's positive
 * listener, ConfirmDeleteListener, sends the request.
 */
package com.zallaren.m_mine.address;

import android.view.View;

import com.zallaren.utils.DialogUtils;

/** 删除按钮事件监听 */
class DeleteClickListener implements View.OnClickListener {

	final AddressListActivity.AddressItemHolder holder;

	DeleteClickListener(AddressListActivity.AddressItemHolder addressItemHolder) {
		holder = addressItemHolder;
	}

	@Override
	public void onClick(View v) {
		// The dialog is bound to the list activity, and passing this listener gives the confirm
		// step access to the same row holder.
		DialogUtils.showConfirmDialog(holder.outer, "提示", "您确定要删除这条地址吗?", new ConfirmDeleteListener(this));
	}
}
