/*
 * Once the video is prepared, stores the MediaPlayer on the activity for the volume listeners,
 * then starts it at zero volume.
 */
package com.zallaren.goods.details;

import android.media.MediaPlayer;

/**
 * 拼团
 */
class FightVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final FightVideoToggleListener parent;

    FightVideoPreparedListener(FightVideoToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        parent.activity.mediaPlayer = mp;
        mp.start();
        mp.setVolume(0f, 0f);
    }
}
