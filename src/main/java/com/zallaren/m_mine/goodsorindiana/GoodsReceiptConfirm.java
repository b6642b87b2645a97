/*
 * Dialog listener that ConfirmReceiptClick builds. When called, it shows loading on the holder's
 * fragment activity and sends the order's new state through GoodsRequests.putBuyOrderState. It
 * passes both the order's OSID and the line's OPID, with the fragment's handler and tag, so the
 * fragment receives the reply and can cancel it.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class GoodsReceiptConfirm implements DialogInterface.OnClickListener {
    final ConfirmReceiptClick handler;

    GoodsReceiptConfirm(ConfirmReceiptClick handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpUtils.showLoading(handler.holder.fragment.getActivity());
        // Confirms receipt of this order line: state 8 (the "待评价" tab's state) with the line's
        // OPID, answered on the fragment handler as message 66. GoodsReceiptConfirm.2.java (kept
        // out of the build) sent state 1 without OPID, the state CancelOrderConfirm sends to
        // cancel and OrderStatusText shows as "已取消"; asking a refund goes through
        // RefundClickListener and api/Order/RefundApply instead.
        GoodsRequests.putBuyOrderState(handler.holder.getData().getOSID(), 8, 0, handler.holder.fragment.handler, 66, handler.holder.fragment.toString(), handler.holder.getData().getOPID());
    }
}
