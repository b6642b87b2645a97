/*
 * Handles the join tap for HpingMemberActivity: a user already present in ordersByUserId only sees
 * a toast, otherwise the luck-order confirm screen opens with the goods under request code 10.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.view.View;

import com.zallaren.shopping.ConfirmLuckOrderActivity;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;

class LuckJoinClickListener implements View.OnClickListener {

    final HpingMemberActivity activity;

    LuckJoinClickListener(HpingMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The lookup key is the current user's id, so any existing entry blocks a second join.
        if (activity.ordersByUserId.get(UserManager.getInstance().getUser().getUserID()) != null) {
            ToastUtil.show("您已经参与了伙拼！");
            return;
        }
        Intent intent = new Intent(activity, ConfirmLuckOrderActivity.class);
        intent.putExtra("PUT_HP_INFO", activity.memberInfo.getGoods());
        activity.startActivityForResult(intent, 10);
    }
}
