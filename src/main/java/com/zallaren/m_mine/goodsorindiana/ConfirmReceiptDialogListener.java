/*
 * Handles a tap by showing a confirm-receipt dialog for the holder's order; accepting it runs
 * ConfirmReceiptListener, which reaches the holder through this instance.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class ConfirmReceiptDialogListener implements View.OnClickListener {
    final IndianaFragment.UserOrderHolder holder;

    ConfirmReceiptDialogListener(IndianaFragment.UserOrderHolder holder) {
        this.holder = holder;
    }

    @Override public void onClick(View v) {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定已经收货吗？\n\n确认收货后，评论晒单将获得消费券！", new ConfirmReceiptListener(this));
    }
}
