/*
 * Runs when the user accepts the group-order cancel dialog: it shows a loading indicator, then
 * sends an order-state update.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class CancelGroupsOrderConfirm implements android.content.DialogInterface.OnClickListener
{
    final CancelGroupsOrderClick holder;

    CancelGroupsOrderConfirm(final CancelGroupsOrderClick holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which)
    {
        HttpUtils.showLoading(holder.holder.fragment.getActivity());
        // Keyed by the row's POID, whereas the single-order cancel uses the OSID; the fragment's
        // handler receives the reply as message 66.
        GoodsRequests.putBuyOrderStateDefault(holder.holder.getData().getPOID(), -1, 1, holder.holder.fragment.handler, 66, toString());
    }
}
