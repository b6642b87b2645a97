/*
 * Opens the login screen from the drawer's activity when nobody is logged in, and does nothing for
 * a logged-in user. The activity is read from DrawerMenu at click time.
 */
package com.zallaren.utils.title;

import android.content.Intent;
import android.view.View;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.utils.UserManager;

class LoginClickListener implements View.OnClickListener {

    final DrawerMenu menu;

    LoginClickListener(DrawerMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            Intent i = new Intent(menu.activity, LoginActivity.class);
            menu.activity.startActivity(i);
        }
    }

}
