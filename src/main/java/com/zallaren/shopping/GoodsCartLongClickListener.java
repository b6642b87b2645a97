/*
 * On a long press of a cart row, shows a delete confirm dialog. Its confirm action is a
 * GoodsCartDeleteConfirmListener bound to this listener's holder.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.utils.DialogUtils;

class GoodsCartLongClickListener implements View.OnLongClickListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartLongClickListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        DialogUtils.showConfirmDialog(holder.fragment.getActivity(), "提示", "您确定要删除此商品吗?", new GoodsCartDeleteConfirmListener(this));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
