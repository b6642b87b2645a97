/*
 * Opens, through GoodsNavigator.openWebLink, the URL that UrlBuilder.deliveryUrl builds from 0 and
 * the holder's current lucky ID.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import app.status.UrlBuilder;

/**
 * 中奖详情 的点击
 */
class LuckDetailClickListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    LuckDetailClickListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GoodsNavigator.openWebLink(holder.fragment.getActivity(), UrlBuilder.deliveryUrl(0, holder.getData().getLuckID()));
    }
}
