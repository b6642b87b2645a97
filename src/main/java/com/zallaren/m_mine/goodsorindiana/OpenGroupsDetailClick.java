/*
 * Opens a web page for the tapped group order: UrlBuilder.poDetailUrl builds its address from the
 * row's POID, and GoodsNavigator.openWebLink shows it.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import app.status.UrlBuilder;

class OpenGroupsDetailClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    OpenGroupsDetailClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        GoodsNavigator.openWebLink(holder.fragment.getActivity(), UrlBuilder.poDetailUrl(holder.getData().getPOID()));
    }
}
