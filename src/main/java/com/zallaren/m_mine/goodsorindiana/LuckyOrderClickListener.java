/*
 * Requests the user's order for the bound lucky record. It shows the loading dialog first, and the
 * reply goes to the fragment's handler with message code 15.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.goods.GoodsRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.UserManager;

class LuckyOrderClickListener implements View.OnClickListener {

    final LuckyCodeFragment.LuckyCodeHolder holder;

    LuckyOrderClickListener(LuckyCodeFragment.LuckyCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        HttpUtils.showLoading(holder.fragment.getActivity());
        // Builds, for example, api/Order/GetByUserAndLucky?userId=<id>&luckyId=<luckID>. The tag
        // passed is this listener's own toString, not the fragment's.
        StringBuffer db = new StringBuffer("api/Order/GetByUserAndLucky?userId=");
        db.append(UserManager.getInstance().getUser().getUserID());
        db.append("&luckyId=");
        db.append(holder.getData().getLuckID());
        GoodsRequests.getUserOrderInLucky(db.toString(), holder.fragment.handler, 15, toString());
    }
}
