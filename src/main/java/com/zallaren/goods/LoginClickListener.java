/*
 * Click listener that opens LoginActivity from the GoodsAlreadyIndianaActivity it holds, no matter
 * which view was clicked.
 */
package com.zallaren.goods;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;

class LoginClickListener implements View.OnClickListener {

    final GoodsAlreadyIndianaActivity activity;

    LoginClickListener(GoodsAlreadyIndianaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                LoginActivity.class));
    }
}
