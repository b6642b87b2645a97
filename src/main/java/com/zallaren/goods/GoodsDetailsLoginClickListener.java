/*
 * Starts LoginActivity from the goods details screen when the attached view is tapped. The
 * activity it holds is used both as the intent's context and to start the login screen.
 */
package com.zallaren.goods;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;

class GoodsDetailsLoginClickListener implements View.OnClickListener {

    final GoodsDetailsActivity activity;

    GoodsDetailsLoginClickListener(GoodsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the login screen on every click, without checking whether a user is already logged
        // in.
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }
}
