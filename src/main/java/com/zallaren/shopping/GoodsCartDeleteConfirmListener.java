/*
 * Confirm action of the cart delete dialog. It removes the holder's item from the fragment's
 * cartItems, refreshes the adapter, then recomputes the total.
 */
package com.zallaren.shopping;

import android.content.DialogInterface;

class GoodsCartDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GoodsCartLongClickListener listener;

    GoodsCartDeleteConfirmListener(GoodsCartLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List.remove(Object) drops only the first element equal to the holder's data.
        listener.holder.fragment.cartItems.remove(listener.holder.getData());
        listener.holder.fragment.cartAdapter.notifyDataSetChanged();
        listener.holder.fragment.updateTotalPrice();
    }
}
