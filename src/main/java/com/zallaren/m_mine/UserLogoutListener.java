/*
 * Confirm-button handler for the logout dialog. It logs the user out through UserManager, then
 * finishes the settings screen with result code 189 and EXTRA_DATA set to true, so the caller can
 * react to the logout.
 */
package com.zallaren.m_mine;

import android.content.DialogInterface;
import android.content.Intent;

import com.zallaren.utils.UserManager;

class UserLogoutListener implements DialogInterface.OnClickListener {
    final UserSettingActivity settingActivity;


    UserLogoutListener(UserSettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserManager.getInstance().logout();
        Intent intent = new Intent(settingActivity, MineFragment.class);
        intent.putExtra("EXTRA_DATA", true);
        settingActivity.setResult(189, intent);
        settingActivity.finish();
    }
}
