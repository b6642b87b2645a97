/*
 * Sends the cancel request for a single order once the user confirms, showing a loading indicator
 * first.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class CancelOrderConfirm implements DialogInterface.OnClickListener
{

    final CancelOrderClick holder;

    CancelOrderConfirm(CancelOrderClick cancelOrderClick)
    {
        this.holder = cancelOrderClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        HttpUtils.showLoading(holder.holder.fragment.getActivity());
        // Keyed by the row's OSID; the fragment's handler gets the reply as message 66, the same
        // code the group-order actions use.
        GoodsRequests.putBuyOrderStateDefault(holder.holder.getData().getOSID(), 1, 0, holder.holder.fragment.handler, 66, holder.holder.fragment.toString());
    }
}
