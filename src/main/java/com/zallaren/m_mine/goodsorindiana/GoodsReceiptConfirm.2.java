/*
 * Dialog listener built from a ConfirmReceiptClick. When the dialog calls it, it shows loading on
 * the holder's fragment activity and sends the state change for the holder's item through
 * putBuyOrderStateDefault, tagged with the fragment. The button index in which is not checked.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.content.DialogInterface;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;

class GoodsReceiptConfirm implements DialogInterface.OnClickListener
{
    final ConfirmReceiptClick holder;

    GoodsReceiptConfirm(final ConfirmReceiptClick holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        HttpUtils.showLoading(holder.holder.fragment.getActivity());
        // Confirms receipt by OSID with state 1 and type 0. The reply arrives on the fragment
        // handler as message 66.
        GoodsRequests.putBuyOrderStateDefault(holder.holder.getItem().getOSID(), 1, 0, holder.holder.fragment.handler, 66, holder.holder.fragment.toString());
    }
}
