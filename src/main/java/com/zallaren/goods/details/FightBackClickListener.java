/*
 * Forwards every click, whatever the view, to the FightGroupsDetailsActivity's refreshGoods; the
 * listener itself performs no navigation.
 */
package com.zallaren.goods.details;

import android.view.View;

class FightBackClickListener implements android.view.View.OnClickListener {

    final FightGroupsDetailsActivity activity;

    FightBackClickListener(FightGroupsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshGoods();
    }
}
