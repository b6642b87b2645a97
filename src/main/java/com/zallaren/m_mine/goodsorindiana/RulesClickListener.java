/*
 * Ignores which view was tapped and calls GoodsNavigator.openMyShows from the holder's fragment's
 * activity; it reads no order data.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

class RulesClickListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    RulesClickListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GoodsNavigator.openMyShows(holder.fragment.getActivity());
    }
}
