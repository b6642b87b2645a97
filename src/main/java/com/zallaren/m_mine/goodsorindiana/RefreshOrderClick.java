/*
 * Reloads a single order in the same way as the group variant, but keys the GET by OSID with
 * type=0.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.entity.OrderResultInfo;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;

class RefreshOrderClick implements android.view.View.OnClickListener
{
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    RefreshOrderClick(final GetGoodsCodeFragment.GetGoodsCodeHolder holder)
    {
        this.holder = holder;
    }
    @Override
    public void onClick(final View v)
    {
        HttpUtils.showLoading(holder.fragment.getActivity());
        // The reply is parsed as OrderResultInfo and delivered to the fragment's handler as
        // orderMsgWhat; for example, OSID 42 yields api/Order/GetOrderById/42?type=0.
        NetworkRequests.getRequest("api/Order/GetOrderById/" + holder.getData().getOSID() + "?type=0", holder.fragment.handler, holder.fragment.orderMsgWhat, OrderResultInfo.class, holder.fragment.toString());
    }
}
