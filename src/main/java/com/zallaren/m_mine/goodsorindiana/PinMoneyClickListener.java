/*
 * Shows a loading indicator and requests GetToPinMoney for the current user and the holder's lucky
 * ID; the reply goes to the fragment's handler under code 16.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

/**
 * 关于拼钱的 点击
 */
class PinMoneyClickListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    PinMoneyClickListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HttpUtils.showLoading(holder.fragment.getActivity());
        // This request is tagged with the activity's string form, not the listener's.
        NetworkRequests.getRequest("api/User/GetToPinMoney?userId=" + UserManager.getInstance().getUser().getUserID() + "&LuckID=" + holder.getData().getLuckID()
                , holder.fragment.handler, 16 , String.class, holder.fragment.getActivity().toString());
    }
}
