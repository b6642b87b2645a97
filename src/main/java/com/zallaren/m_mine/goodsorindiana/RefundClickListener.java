/*
 * Asks for confirmation in an input dialog before a return or refund. The dialog's confirm action
 * runs a RefundConfirmListener, which reads this listener's holder and purchase.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.entity.UserBuy;
import com.zallaren.utils.DialogUtils;

class RefundClickListener implements View.OnClickListener {
    final GetGoodsCodeFragment.GetGoodsCodeHolder holder;
    final UserBuy userBuy;

    RefundClickListener(GetGoodsCodeFragment.GetGoodsCodeHolder holder, UserBuy userBuy) {
        this.holder = holder;
        this.userBuy = userBuy;
    }

    //退货/应用退款
    @Override
    public void onClick(View view) {
        DialogUtils.showEditDialog(holder.fragment.getActivity(), "您确定要退货/退款吗?", new RefundConfirmListener(this));
    }
}
