/*
 * Click listener that keeps a FightGroupsAdapter reference and has an empty onClick body.
 */
package com.zallaren.sliding_menu;

import android.view.View;

class FightGroupsEmptyClickListener implements View.OnClickListener {
    final FightGroupsAdapter adapter;

    FightGroupsEmptyClickListener(FightGroupsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onClick(View v) {

    }
}
