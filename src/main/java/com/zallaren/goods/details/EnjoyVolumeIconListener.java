/*
 * Mutes or unmutes the video from the voice button and swaps its icon, reaching the activity
 * through the toggle listener that made it.
 */
package com.zallaren.goods.details;

import android.view.View;

import com.zallaren.m.R;

class EnjoyVolumeIconListener implements android.view.View.OnClickListener {

    final EnjoyVideoToggleListener parent;

    EnjoyVolumeIconListener(EnjoyVideoToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.activity.mediaPlayer != null) {
            // isVisible false mutes and sets it true (icon_voice_off); true restores volume 1 and
            // sets it false (icon_voice_on).
            if (!parent.activity.isVisible) {
                parent.activity.mediaPlayer.setVolume(0f, 0f);
            } else {
                parent.activity.mediaPlayer.setVolume(1f, 1f);
            }
            parent.activity.isVisible = !parent.activity.isVisible;
            parent.activity.voiceButton.setImageResource(parent.activity.isVisible ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
        }
    }
}
