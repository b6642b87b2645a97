/*
 * Handler for the foot bar's extra button on the lucky-play screen: it opens LoginActivity when no
 * user is logged in and LuckyCodeActivity otherwise, both started from the held activity.
 */
package com.zallaren.sliding_menu;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.m_mine.goodsorindiana.LuckyCodeActivity;
import com.zallaren.utils.UserManager;

class LuckPlayLoginClickListener implements View.OnClickListener {
    final LuckPlayActivity activity;

    LuckPlayLoginClickListener(LuckPlayActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, LuckyCodeActivity.class));
        }
    }
}
