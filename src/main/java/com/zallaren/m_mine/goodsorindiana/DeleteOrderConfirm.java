/*
 * Called by the delete confirm dialog. It shows loading on the fragment's activity and then sends
 * the order's state change through GoodsRequests. The fragment's handler and its toString tag go
 * with the request, so the reply and any cancellation reach that fragment.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class DeleteOrderConfirm implements DialogInterface.OnClickListener {
    final DeleteOrderClick handler;

    DeleteOrderConfirm(DeleteOrderClick handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HttpUtils.showLoading(handler.holder.fragment.getActivity());
        // State 2 is sent under message code 66. The loading dialog is shown first so the reply
        // handler can dismiss it.
        GoodsRequests.putBuyOrderStateDefault(handler.holder.getData().getOSID(), 2, 0, handler.holder.fragment.handler, 66, handler.holder.fragment.toString());
    }
}
