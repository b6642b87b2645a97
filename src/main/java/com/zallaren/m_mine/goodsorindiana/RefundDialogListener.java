package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class RefundDialogListener implements DialogInterface.OnClickListener {
    final ConfirmReceiptClick handler;

    RefundDialogListener(ConfirmReceiptClick handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpUtils.showLoading(handler.holder.fragment.getActivity());
        // State 8 is sent under message code 66, like the cancel action; the order id is also
        // passed with the request.
        GoodsRequests.putBuyOrderState(handler.holder.getData2().getOSID(), 8, 0, handler.holder.fragment.handler, 66, handler.holder.fragment.toString(), handler.holder.getData2().getOPID());
    }
}
