/*
 * Mutes or unmutes the LuckDetailsActivity video on each click by flipping isVisible: false mutes,
 * true restores full volume. No icon changes, and clicks do nothing while mediaPlayer is null.
 */
package com.zallaren.goods.details;

import android.view.View;

class LuckVolumeToggleListener implements android.view.View.OnClickListener {

    final LuckDetailsActivity activity;

    LuckVolumeToggleListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.mediaPlayer != null) {
            if (!activity.isVisible) {
                activity.mediaPlayer.setVolume(0f, 0f);
            } else {
                activity.mediaPlayer.setVolume(1f, 1f);
            }
            activity.isVisible = !activity.isVisible;
        }
    }
}
