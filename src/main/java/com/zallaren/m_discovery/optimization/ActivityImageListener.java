/*
 * Tracks whether the poster image in OptimizationOnlyGoodsActivity has finished loading by writing
 * the activity's posterReady flag from Fresco controller callbacks: a final image sets it true, a
 * failure sets it false, and intermediate images leave it unchanged.
 */
package com.zallaren.m_discovery.optimization;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * <p>Function: 处理Activity中海报图片加载监听
 */
class ActivityImageListener extends BaseControllerListener<ImageInfo> {
    final OptimizationOnlyGoodsActivity activity;

    ActivityImageListener(OptimizationOnlyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinalImageSet(
            String id,
            @Nullable ImageInfo imageInfo,
            @Nullable Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // Set only once the final image arrives; a progressive intermediate image does not count.
        activity.posterReady = true;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        activity.posterReady = false;
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }
}
