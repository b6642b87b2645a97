package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class ConfirmReceiptClick implements android.view.View.OnClickListener
{
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    ConfirmReceiptClick(final GetGoodsCodeFragment.GetGoodsCodeHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(final View v)
    {
        // Opens a confirmation dialog only; the receipt-confirm request is sent from
        // GoodsReceiptConfirm when the user accepts.
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定已经收货吗？\n\n确认收货后，评论晒单将获得消费券！", new GoodsReceiptConfirm(this));
    }
}
