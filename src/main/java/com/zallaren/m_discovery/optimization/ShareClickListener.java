/*
 * Forwards a tap on a row's share button to the adapter's share callback, passing the row's item.
 * The callback is read at click time, and nothing happens while it is null.
 */
package com.zallaren.m_discovery.optimization;

import android.view.View;

import com.zallaren.entity.OptimizationInfo;

class ShareClickListener
  implements View.OnClickListener
{
  final OptimizationAdapter adapter;
  final OptimizationInfo info;
  
  ShareClickListener(OptimizationAdapter paramOptimizationAdapter, OptimizationInfo paramOptimizationInfo)
  {
    this.adapter = paramOptimizationAdapter;
    this.info = paramOptimizationInfo;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.adapter.onShareListener != null) {
      this.adapter.onShareListener.onOptimization(this.info);
    }
  }
}
