/*
 * Handles the delete button on a group-order row by asking for confirmation;
 * DeleteGroupsOrderConfirm sends the request only if the user accepts.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class DeleteGroupsOrderClick implements android.view.View.OnClickListener
{
    final GroupsGoodsCodeFragment.GroupsCodeHolder holder;

    DeleteGroupsOrderClick(final GroupsGoodsCodeFragment.GroupsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示",
                "您确定要删除订单吗？",
                new DeleteGroupsOrderConfirm(this));
    }
}
