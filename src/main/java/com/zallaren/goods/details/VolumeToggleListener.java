/*
 * Toggles the sound of the player stored by VideoPreparedListener and flips the activity's
 * isVisible flag and voice icon; does nothing before a player has been stored.
 */
package com.zallaren.goods.details;

import android.view.View;

import com.zallaren.m.R;

/**
 * 音量设置
 */
class VolumeToggleListener implements View.OnClickListener {
    final LuckVideoToggleListener owner;

    VolumeToggleListener(LuckVideoToggleListener luckVideoToggleListener) {
        owner = luckVideoToggleListener;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity.mediaPlayer != null) {
            // With isVisible false the player is muted and the flag becomes true, showing
            // icon_voice_off; with it true the player goes to full volume and the flag becomes
            // false, showing icon_voice_on.
            if (!owner.activity.isVisible) {
                owner.activity.mediaPlayer.setVolume(0f, 0f);
            } else {
                owner.activity.mediaPlayer.setVolume(1f, 1f);
            }
            owner.activity.isVisible = !owner.activity.isVisible;
            owner.activity.voiceButton.setImageResource(owner.activity.isVisible ? R.drawable.icon_voice_off : R.drawable.icon_voice_on);
        }
    }
}
