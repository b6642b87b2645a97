/*
 * Sets the holder's fragment needsRefresh flag, then calls GoodsNavigator.openShowOrder with 0, 0
 * and the current order's lucky ID and image.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

class JoinIndianaClickListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    JoinIndianaClickListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.fragment.needsRefresh = true;
        GoodsNavigator.openShowOrder(holder.fragment.getActivity(), 0, 0,holder.getData().getLuckID(), holder.getData().getImage());
    }
}
