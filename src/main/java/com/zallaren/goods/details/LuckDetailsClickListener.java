package com.zallaren.goods.details;

import android.view.View;

/**
 * Sends the click to the activity's handleClick, whatever view was clicked.
 */
class LuckDetailsClickListener implements View.OnClickListener {
    final LuckDetailsActivity activity;

    LuckDetailsClickListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleClick();
    }
}
