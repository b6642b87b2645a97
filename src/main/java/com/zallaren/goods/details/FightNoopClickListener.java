/*
 * A click handler whose onClick does nothing; it stores the FightGroupsDetailsActivity but never
 * reads it.
 */
package com.zallaren.goods.details;

import android.view.View;

class FightNoopClickListener implements android.view.View.OnClickListener {

    final FightGroupsDetailsActivity activity;

    FightNoopClickListener(FightGroupsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {

    }
}
