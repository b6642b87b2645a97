/*
 * Opens user settings from the drawer's activity only when a user is logged in, using
 * startActivityForResult with request code 12. The host's onActivityResult receives that code.
 * Clicks while logged out are ignored.
 */
package com.zallaren.utils.title;

import android.content.Intent;
import android.view.View;

import com.zallaren.m_mine.UserSettingActivity;
import com.zallaren.utils.UserManager;

class SettingClickListener implements View.OnClickListener {

    final DrawerMenu menu;

    SettingClickListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(menu.activity, UserSettingActivity.class);
            menu.activity.startActivityForResult(intent, 12);
        }
    }

}
