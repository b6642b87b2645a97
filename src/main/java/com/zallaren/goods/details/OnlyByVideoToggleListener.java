/*
 * Toggles the product video on OnlyByGoodsDetailsActivity; isFirstLoad true means no video is
 * showing. Opening loads the goods video URI, attaches a MediaController and an
 * OnlyByVideoPreparedListener, swaps the video in for advertView.getRootView() and shows the voice
 * button. Closing stops playback, clears mediaPlayer and restores the advert. The MediaPlayer is
 * published only once preparation finishes, so volume clicks before then do nothing.
 */
package com.zallaren.goods.details;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;

import com.zallaren.m.R;

class OnlyByVideoToggleListener implements android.view.View.OnClickListener {

    final OnlyByGoodsDetailsActivity activity;

    OnlyByVideoToggleListener(OnlyByGoodsDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.isFirstLoad) {/*first load --> play video*/
            activity.videoView.setVideoURI(Uri.parse(activity.goodsInfo.getVideo()));
            MediaController mediaController = new MediaController(activity);
            mediaController.setMediaPlayer(activity.videoView);
            activity.videoView.setMediaController(mediaController);
            activity.videoView.setOnPreparedListener(new OnlyByVideoPreparedListener(this));
            // Flipping the flag here makes the next click take the closing branch.
            activity.isFirstLoad = false;

            activity.videoStateImage.setImageResource(R.drawable.quxiao);
            activity.videoStateText.setText("关闭");
            activity.videoView.setVisibility(View.VISIBLE);
            activity.advertView.getRootView().setVisibility(View.GONE);

            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.voiceButton.setImageResource(R.drawable.icon_voice_off);
            // A fresh volume listener is attached on each open. The icon_voice_off image matches
            // the zero-volume start set in the prepared listener.
            activity.voiceButton.setOnClickListener(new OnlyByVolumeIconListener(this));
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
