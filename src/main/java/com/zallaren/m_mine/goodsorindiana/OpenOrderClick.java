/*
 * Opens the show-order screen for the tapped row, passing its OSID, OPID and image, with a fixed 0
 * as the third argument.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

class OpenOrderClick implements android.view.View.OnClickListener
{
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    OpenOrderClick(final GetGoodsCodeFragment.GetGoodsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        // Marks the fragment for a refresh before navigating away.
        holder.fragment.needRefresh = true;
        GoodsNavigator.openShowOrder(holder.fragment.getActivity(), holder.getData().getOSID(), holder.getData().getOPID(), 0, holder.getData().getImage());
    }
}
