/*
 * Long-pressing a cart row asks the user to confirm deleting that goods;
 * RemoveGoodsDialogListener, built from this listener, handles the answer.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class DeleteGoodsLongClickListener implements View.OnLongClickListener {
    final LuckyCartFragment.LuckyCartItemHolder holder;

    DeleteGoodsLongClickListener(LuckyCartFragment.LuckyCartItemHolder holder) {
        this.holder = holder;
    }


    /** 长按时弹出删除此商品的确认对话框 */
    @Override
    public boolean onLongClick(View v) {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定要删除此商品吗?",

                new RemoveGoodsDialogListener(this)

        );
        // Returning true consumes the long press.
        return true;
    }


}
