/*
 * Once the video is prepared, stores the player on the activity reached through the owning toggle
 * listener and starts it with the volume at zero.
 */
package com.zallaren.goods.details;

import android.media.MediaPlayer;

/**
 * Videoview 准备工作
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final LuckVideoToggleListener owner;

    VideoPreparedListener(LuckVideoToggleListener videoToggleListener) {
        owner = videoToggleListener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        owner.activity.mediaPlayer = mp;
        mp.start();
        mp.setVolume(0f, 0f);
    }
}
