/*
 * Opens the goods details page for the cart row this holder shows. It reads isBuy and goods id
 * from the holder's current data at click time.
 */
package com.zallaren.shopping;

import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class GoodsCartDetailClickListener implements View.OnClickListener {
    final GoodsCartFragment.CartItemHolder holder;

    GoodsCartDetailClickListener(GoodsCartFragment.CartItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        GoodsNavigator.openGoodsDetails(holder.fragment.getActivity(),
                holder.getData().getIsBuy(),holder.getData().getGoodsID());
    }
}
