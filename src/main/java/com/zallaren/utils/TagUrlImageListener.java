/*
 * Keeps each ImageView's URL tag in step with Universal Image Loader results; ImageUtils compares
 * this tag to skip reloading an image already shown.
 */
package com.zallaren.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.zallaren.m.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final  class TagUrlImageListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {
        // Failure sets the tag to empty, which ImageUtils never treats as a match, so the next
        // request reloads.
        if (view != null) {
            view.setTag(R.id.tag_url_lacation, "");
        }
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (view != null) {
            // Records the URI just loaded into this view.
            view.setTag(R.id.tag_url_lacation, s);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        if (view != null) {
            // Cancellation clears the tag the same way as failure.
            view.setTag(R.id.tag_url_lacation, "");
        }
    }
}
