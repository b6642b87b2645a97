/*
 * Mirrors poster load state into OptimizationFragment.posterReady from Fresco controller
 * callbacks: true when the final image is set, false on failure, and unchanged by intermediate
 * images.
 */
package com.zallaren.m_discovery.optimization;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FragmentImageListener extends BaseControllerListener<ImageInfo> {
    final OptimizationFragment fragment;

    FragmentImageListener(OptimizationFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onFinalImageSet(
            String id,
            @Nullable ImageInfo imageInfo,
            @Nullable Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        fragment.posterReady = true;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // Reset on failure, so a true left by an earlier load does not survive a failed one.
        fragment.posterReady = false;
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }
}
