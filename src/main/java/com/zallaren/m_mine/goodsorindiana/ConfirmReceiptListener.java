/*
 * Runs when the confirm-receipt dialog is accepted: shows a loading indicator, then requests
 * receipt for the holder's lucky ID and the current user.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

class ConfirmReceiptListener implements DialogInterface.OnClickListener {
    final ConfirmReceiptDialogListener owner;

    ConfirmReceiptListener(ConfirmReceiptDialogListener owner) {
        this.owner = owner;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        HttpUtils.showLoading(owner.holder.fragment.getActivity());
        // The reply goes to the fragment's handler under code 15, and the request is tagged with
        // this listener's string form.
        NetworkRequests.getRequest("api/Lucky/GetLuckyReceipt?LuckyId=" + owner.holder.getData().getLuckID() + "&userId=" + UserManager.getInstance().getUser().getUserID(), owner.holder.fragment.handler, 15, Object.class,
                this.toString());
    }
}
