/*
 * A stateless click handler bound to one activity; it uses the normal finish path, so a result set
 * earlier is delivered.
 */
package com.zallaren.base;

import android.view.View;

/**
 * The top bar's back button: closes the screen.
 */
final class FinishClickListener implements View.OnClickListener {

    final BaseActivity activity;

    FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
