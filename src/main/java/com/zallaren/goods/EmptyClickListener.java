/*
 * Click listener that holds a GoodsAlreadyIndianaActivity but has an empty onClick, so any click
 * it receives has no effect.
 */
package com.zallaren.goods;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final GoodsAlreadyIndianaActivity activity;

    EmptyClickListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }

}
