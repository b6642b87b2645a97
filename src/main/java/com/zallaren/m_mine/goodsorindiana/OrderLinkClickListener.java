/*
 * Opens a purchase row's delivery page in the web screen, using UrlBuilder.deliveryUrl with 1 and
 * the row's OPID read at click time.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import app.status.UrlBuilder;

class OrderLinkClickListener implements View.OnClickListener {
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    OrderLinkClickListener(GetGoodsCodeFragment.GetGoodsCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        GoodsNavigator.openWebLink(holder.fragment.getActivity(), UrlBuilder.deliveryUrl(1, holder.getData().getOPID()));
    }
}
