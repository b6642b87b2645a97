/*
 * Opens the goods details page for the row a cart holder shows. It passes that row's isBuy flag
 * and goods id, both read from the holder's data at click time.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class GoodsCartBuyClickListener implements View.OnClickListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartBuyClickListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GoodsNavigator.openGoodsDetails(holder.fragment.getActivity(),
                holder.getData().getIsBuy(), holder.getData().getGoodsID());
    }
}
