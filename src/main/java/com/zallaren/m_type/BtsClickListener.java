/*
 * Click listener that keeps the category button holder it was built for, one per BtsHolder.
 */
package com.zallaren.m_type;

import android.view.View;

class BtsClickListener implements View.OnClickListener {
    final GoodsTypeBtsAdapter.BtsHolder holder;

    BtsClickListener(GoodsTypeBtsAdapter.BtsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {

    }
}
