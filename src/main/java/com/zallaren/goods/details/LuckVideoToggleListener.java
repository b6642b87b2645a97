/*
 * Toggles the product video on LuckDetailsActivity; isFirstLoad true means no video is showing.
 * Opening loads the goods video URI, attaches a MediaController and a VideoPreparedListener built
 * on this listener, swaps the video in for advertView.getRootView(), and shows the voice button
 * wired to a VolumeToggleListener. Closing stops playback, clears mediaPlayer and restores the
 * advert.
 */
package com.zallaren.goods.details;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;

import com.zallaren.m.R;

class LuckVideoToggleListener implements android.view.View.OnClickListener {

    final LuckDetailsActivity activity;

    LuckVideoToggleListener(LuckDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isFirstLoad) {/*first load --> play video*/
            activity.videoView.setVideoURI(Uri.parse(activity.goodsInfo.getVideo()));
            MediaController mediaController = new MediaController(activity);
            mediaController.setMediaPlayer(activity.videoView);
            activity.videoView.setMediaController(mediaController);
            activity.videoView.setOnPreparedListener(new VideoPreparedListener(this));
            // Flipping the flag here makes the next click take the closing branch.
            activity.isFirstLoad = false;

            activity.videoStateImage.setImageResource(R.drawable.quxiao);
            activity.videoStateText.setText("关闭");
            activity.videoView.setVisibility(View.VISIBLE);
            activity.advertView.getRootView().setVisibility(View.GONE);

            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.voiceButton.setImageResource(R.drawable.icon_voice_off);
            // A new VolumeToggleListener is attached on each open, with the voice button reset to
            // icon_voice_off.
            activity.voiceButton.setOnClickListener(new VolumeToggleListener(this));
        } else {
            activity.isFirstLoad = true;
            activity.videoStateImage.setImageResource(R.drawable.bofang);
            activity.videoStateText.setText("视频");
            activity.videoView.stopPlayback();
            // The stopped player is released, so the volume button waits for the next one.
            activity.mediaPlayer = null;
            activity.videoView.setVisibility(View.GONE);
            activity.advertView.getRootView().setVisibility(View.VISIBLE);
            activity.voiceButton.setVisibility(View.GONE);
        }
    }
}
