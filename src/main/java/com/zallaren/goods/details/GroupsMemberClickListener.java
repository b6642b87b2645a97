/*
 * Opens GroupsMemberActivity for one open group. It passes the group's pin ID and code plus the
 * owning view's goods ID.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.view.View;

import com.zallaren.entity.GroupsRecordInfo;

/**
 * 参团详情
 */
class GroupsMemberClickListener implements View.OnClickListener {

    final GroupsDetailsView owner;
    final GroupsRecordInfo info;

    GroupsMemberClickListener(GroupsDetailsView owner, GroupsRecordInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, GroupsMemberActivity.class);
        intent.putExtra("PUT_GROUPS_PINID", info.getPinId());
        intent.putExtra("PUT_GROUPS_CODE", info.getpCode());
        // goodsId is read at click time, so it holds the value from the latest bindData.
        intent.putExtra("PUT_GROUPS_GOODSID", owner.goodsId);
        owner.activity.startActivity(intent);
    }
}
