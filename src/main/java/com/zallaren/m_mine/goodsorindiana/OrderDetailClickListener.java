/*
 * Opens a purchase row's order detail page in the web screen, building the URL from the row's OPID
 * and OSID, which are read from the holder at click time.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import app.status.UrlBuilder;

class OrderDetailClickListener implements View.OnClickListener {
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    OrderDetailClickListener(GetGoodsCodeFragment.GetGoodsCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        GoodsNavigator.openWebLink(holder.fragment.getActivity(), UrlBuilder.orderDetailUrl(holder.getData().getOPID(), holder.getData().getOSID()));
    }
}
