package com.zallaren.goods;

import android.view.View;

/**
 * Click listener that deliberately ignores clicks; the activity reference is kept but never used.
 */
class EmptyClickListener2 implements View.OnClickListener {

    final GoodsDetailsActivity activity;

    EmptyClickListener2(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Do nothing.
    }
}
