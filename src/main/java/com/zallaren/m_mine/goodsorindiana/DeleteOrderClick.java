/*
 * On a tap, asks the user, in a dialog on the holder's fragment activity, to confirm deleting the
 * order that the holder shows. The request itself is sent by DeleteOrderConfirm.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class DeleteOrderClick implements View.OnClickListener {
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;

    DeleteOrderClick(GetGoodsCodeFragment.GetGoodsCodeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The order is deleted only after the user confirms in the dialog.
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定要删除订单吗？", new DeleteOrderConfirm(this));
    }

}
