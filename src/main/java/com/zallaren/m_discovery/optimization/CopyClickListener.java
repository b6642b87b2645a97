/*
 * Forwards a tap on a row's copy button to the adapter's copy callback, passing the item the row
 * was bound to. The callback is read at click time, so nothing happens while it is null.
 */
package com.zallaren.m_discovery.optimization;

import android.view.View;

import com.zallaren.entity.OptimizationInfo;

class CopyClickListener
  implements View.OnClickListener
{
  final OptimizationAdapter adapter;
  final OptimizationInfo info;
  
  CopyClickListener(OptimizationAdapter paramOptimizationAdapter, OptimizationInfo paramOptimizationInfo)
  {
    this.adapter = paramOptimizationAdapter;
    this.info = paramOptimizationInfo;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.adapter.onCopyListener != null) {
      this.adapter.onCopyListener.onOptimization(this.info);
    }
  }
}
