/*
 * Post-processes a fetched list of OptimizationInfo in place: each item's comma-separated images
 * string is split into a list and stored with setImgList.
 */
package com.zallaren.m_discovery.optimization;

import app.callback.ListCallback;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Function: 处理图片列表
 */
class ImageListCallback implements ListCallback<OptimizationInfo> {
    final OptimizationOnlyGoodsActivity activity;

    ImageListCallback(OptimizationOnlyGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItems(List<OptimizationInfo> items) {
        for(int i = 0 ;i < items.size();i++){
            String str_ = items.get(i).getImages();
            // Items with an empty images string keep whatever list they already had; for example
            // "a.jpg,b.jpg" becomes a two-element list.
            if (!StringUtils.isEmpty(str_)) {
                items.get(i).setImgList((ArrayList<String>) CommonUtils.toList(str_.split(",")));
            }
        }
    }
}
