/*
 * Forwards every click, whatever the view, to the FightGroupsDetailsActivity's onBuyClicked,
 * leaving all buying logic to the activity.
 */
package com.zallaren.goods.details;

import android.view.View;

class FightOpenClickListener implements android.view.View.OnClickListener {

    final FightGroupsDetailsActivity activity;

    FightOpenClickListener(FightGroupsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBuyClicked();
    }
}
