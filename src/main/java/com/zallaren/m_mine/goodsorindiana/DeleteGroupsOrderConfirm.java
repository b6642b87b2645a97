/*
 * Sends the delete request for a group order after the user confirms, showing a loading indicator
 * first.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class DeleteGroupsOrderConfirm implements android.content.DialogInterface.OnClickListener
{
    final DeleteGroupsOrderClick holder;

    DeleteGroupsOrderConfirm(final DeleteGroupsOrderClick holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which)
    {
        HttpUtils.showLoading(holder.holder.fragment.getActivity());
        // Same call as the group cancel, but with -2 in place of -1 for the same POID; the reply
        // also arrives as message 66.
        GoodsRequests.putBuyOrderStateDefault(holder.holder.getData().getPOID(), -2, 1, holder.holder.fragment.handler, 66, toString());
    }
}
