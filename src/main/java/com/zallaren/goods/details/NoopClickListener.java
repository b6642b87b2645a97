/*
 * A click listener that does nothing; it keeps the LuckDetailsActivity passed in but never uses
 * it.
 */
package com.zallaren.goods.details;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final LuckDetailsActivity activity;

    NoopClickListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
