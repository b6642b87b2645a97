/*
 * Removes the long-pressed row's entry from the cart list when the dialog button it is attached to
 * is clicked, then redraws the list and recomputes the total.
 */
package com.zallaren.shopping;

import android.content.DialogInterface;

/** 删除对话框 监听器 */
class RemoveGoodsDialogListener implements DialogInterface.OnClickListener {
    final DeleteGoodsLongClickListener holder;

    RemoveGoodsDialogListener(DeleteGoodsLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        holder.holder.fragment.goodsList.remove(holder.holder.getData());
        holder.holder.fragment.adapter.notifyDataSetChanged();
        holder.holder.fragment.updateTotalMoney();
    }
}
