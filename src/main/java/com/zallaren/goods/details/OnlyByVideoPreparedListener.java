/*
 * Once the video is prepared, stores the MediaPlayer on the activity for the volume listeners,
 * then starts it at zero volume.
 */
package com.zallaren.goods.details;

import android.media.MediaPlayer;

class OnlyByVideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final OnlyByVideoToggleListener parent;

    OnlyByVideoPreparedListener(OnlyByVideoToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        parent.activity.mediaPlayer = mp;
        mp.start();
        mp.setVolume(0f, 0f);
    }
}
