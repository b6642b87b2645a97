/*
 * Runs over a freshly loaded page of items and fills each item's image list in place from its
 * comma-separated image string, so rows can show the images in a grid.
 */
package com.zallaren.m_discovery.optimization;

import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;

import app.callback.ListCallback;

import java.util.ArrayList;
import java.util.List;

// Splits each item's comma-separated image field into its image list.
class ImageListParser
  implements ListCallback<OptimizationInfo>
{
  final OptimizationFragment fragment;
  
  ImageListParser(OptimizationFragment paramOptimizationFragment)
  {
    this.fragment = paramOptimizationFragment;
  }
  
  @Override
  public void onItems(List<OptimizationInfo> paramList)
  {
    for (int i = 0; i < paramList.size(); i++)
    {
      String str = ((OptimizationInfo)paramList.get(i)).getImages();
      // Items with an empty string keep whatever image list they had. String.split drops trailing
      // empty entries: "a,,b," gives a, an empty entry and b.
      if (!StringUtils.isEmpty(str)) {
        ((OptimizationInfo)paramList.get(i)).setImgList((ArrayList)CommonUtils.toList(str.split(",")));
      }
    }
  }
}
