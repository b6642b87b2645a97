/*
 * Image-loader listener for an ImageDetailFragment: it shows the fragment's progress bar when
 * loading starts and hides it when loading ends, whether it succeeded or failed.
 */
package com.zallaren.m_discovery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingCallback extends SimpleImageLoadingListener {
    final ImageDetailFragment fragment;

    ImageLoadingCallback(ImageDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.fragment.progressBar.setVisibility(View.GONE);
        // The attacher is updated after the bitmap is set, so zoom and pan use the new image's
        // size.
        this.fragment.attacher.update();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
