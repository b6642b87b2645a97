/*
 * Opens a delivery web page for the tapped group-order row; UrlBuilder.deliveryUrl builds it from
 * a fixed first argument of 1 and the row's order ID.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import app.status.UrlBuilder;

class OpenOrderDetailClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    OpenOrderDetailClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        GoodsNavigator.openWebLink(holder.fragment.getActivity(), UrlBuilder.deliveryUrl(1, holder.getData().getOrderID()));
    }
}
