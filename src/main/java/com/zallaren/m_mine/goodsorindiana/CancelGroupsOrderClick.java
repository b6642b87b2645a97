/*
 * Handles the cancel button on a group-order row by asking the user to confirm. The cancel request
 * itself is sent from CancelGroupsOrderConfirm, which reaches the row through this listener's
 * holder.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class CancelGroupsOrderClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    CancelGroupsOrderClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示",
                "您确定要取消订单吗？",
                new CancelGroupsOrderConfirm(this));
    }
}
