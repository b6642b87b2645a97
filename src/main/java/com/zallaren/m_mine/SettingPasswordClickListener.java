/*
 * Forwards a click to SettingUserPasswordActivity.changePassword; the activity does all validation
 * and sending.
 */
package com.zallaren.m_mine;

import android.view.View;

class SettingPasswordClickListener implements View.OnClickListener {
    final SettingUserPasswordActivity activity;

    SettingPasswordClickListener(SettingUserPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changePassword();

    }
}
