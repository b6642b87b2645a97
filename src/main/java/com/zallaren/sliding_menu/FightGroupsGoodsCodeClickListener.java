/*
 * Click listener that, on any click, starts GroupsGoodsCodeActivity with the held
 * FightGroupsActivity as the Intent's context; the clicked view is ignored.
 */
package com.zallaren.sliding_menu;

import android.content.Intent;
import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GroupsGoodsCodeActivity;

class FightGroupsGoodsCodeClickListener implements View.OnClickListener {
    final FightGroupsActivity activity;

    FightGroupsGoodsCodeClickListener(FightGroupsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, GroupsGoodsCodeActivity.class));
    }
}
