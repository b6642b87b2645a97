/*
 * Attaching this listener to a view makes taps on that view do nothing; GoodsDetailsActivity
 * passes itself in only to build it.
 */
package com.zallaren.goods;

import android.view.View;

/**
 * Click listener that deliberately ignores clicks; the activity reference is kept but never used.
 */
class GoodsDetailsEmptyClickListener implements View.OnClickListener {

    final GoodsDetailsActivity activity;

    GoodsDetailsEmptyClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
