/*
 * Click handler for the 伙拼 foot button built in LuckDetailsActivity: guests are sent to login, and
 * logged-in users open ConfirmLuckOrderActivity with the current goods-and-lucky record.
 */
package com.zallaren.goods.details;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.shopping.ConfirmLuckOrderActivity;
import com.zallaren.utils.UserManager;

class BuyListener implements View.OnClickListener {
    final LuckDetailsActivity activity;

    BuyListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(activity, ConfirmLuckOrderActivity.class);
        // Reads luckInfo directly, so this button must not be tapped before the detail response
        // has been stored.
        intent.putExtra("PUT_HP_INFO", activity.luckInfo.getGoodsAndLucky());
        // Request code 12; the activity's onActivityResult ignores the request code and reacts
        // only to result code 13.
        activity.startActivityForResult(intent, 12);
    }
}
