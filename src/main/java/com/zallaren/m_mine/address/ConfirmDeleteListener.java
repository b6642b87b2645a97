/*
 * Runs when the user confirms the delete dialog: it shows loading and sends a DELETE request for
 * the row's address. The reply goes to the list activity's handler with what 78, where
 * AddressListActivity.handleMessage reloads the list or restores the view.
 */
package com.zallaren.m_mine.address;

import android.content.DialogInterface;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;

/** 删除前的确认删除对话框监听 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final DeleteClickListener deleteListener;

	ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
		this.deleteListener = deleteClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HttpUtils.showLoading(deleteListener.holder.outer);
		// The address id is read from the holder when the button is tapped, not when the dialog
		// was opened, so it is the address the row shows at that moment.
		NetworkRequests.authorizeRequest("api/User/DeleteUserAddress/" + deleteListener.holder.getData().getUAID(),
				deleteListener.holder.outer.handler, 78, null, "DELETE", deleteListener.holder.outer.toString());
	}
}
