/*
 * Click listener with an empty onClick; FootBar sets it on the yaw panel so the panel takes taps.
 */
package com.zallaren.sliding_menu;

import android.view.View;

class FootBarNoOpClickListener implements View.OnClickListener {
    final FootBar footBar;

    FootBarNoOpClickListener(FootBar footBar) {
        this.footBar = footBar;
    }

    @Override public void onClick(View v) {

    }
}
