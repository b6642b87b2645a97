/*
 * Sends the refund request once the dialog is confirmed: it dismisses the current dialog, takes
 * the typed reason from DialogUtils.inputText, URI-encodes it and posts it with the user and order
 * ids.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.net.Uri;
import android.view.View;

import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

class RefundConfirmListener implements View.OnClickListener {
    final RefundClickListener clickHandler;

    RefundConfirmListener(RefundClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.currentDialog.dismiss();

        String uri = "api/Order/RefundApply?userId=" + UserManager.getInstance().getUser().getUserID() + "&orderId=" + clickHandler.userBuy.getOPID()
                + "&r_text=" + Uri.encode(DialogUtils.inputText);
        // The reply goes to the holder's fragment handler under its refundMsgWhat code.
        NetworkRequests.postRequest(uri, clickHandler.holder.fragment.handler, clickHandler.holder.fragment.refundMsgWhat, null, String.class, toString());
    }
}
