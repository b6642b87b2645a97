/*
 * Reloads one group order from the server: it shows a loading indicator, then issues a GET for the
 * row's POID with type=1 and parses the reply as OrderResultInfo.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.entity.OrderResultInfo;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;

class RefreshGroupsOrderClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    RefreshGroupsOrderClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        HttpUtils.showLoading(holder.fragment.getActivity());
        // The reply reaches the fragment's handler under loadWhat and is tagged with the
        // fragment's toString().
        NetworkRequests.getRequest("api/Order/GetOrderById/" + holder.getData().getPOID() + "?type=1", holder.fragment.handler, holder.fragment.loadWhat, OrderResultInfo.class, holder.fragment.toString());
    }
}
