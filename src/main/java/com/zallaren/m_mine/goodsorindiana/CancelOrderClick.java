/*
 * Handles the cancel button on a single-order row by showing a confirmation dialog;
 * CancelOrderConfirm sends the request only if the user accepts.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class CancelOrderClick implements android.view.View.OnClickListener
{
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    CancelOrderClick(final GetGoodsCodeFragment.GetGoodsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定要取消订单吗？", new CancelOrderConfirm(this));
    }
}
