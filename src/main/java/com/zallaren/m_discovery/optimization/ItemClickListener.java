/*
 * Relays a tap on any image in a row's grid to the adapter's item-click callback. It reports the
 * row's position and item, not the image cell that was tapped.
 */
package com.zallaren.m_discovery.optimization;

import android.view.View;
import android.widget.AdapterView;

import com.zallaren.entity.OptimizationInfo;

class ItemClickListener
  implements AdapterView.OnItemClickListener
{
  final OptimizationAdapter adapter;
  final int position;
  final OptimizationInfo info;
  
  ItemClickListener(OptimizationAdapter paramOptimizationAdapter, int paramInt, OptimizationInfo paramOptimizationInfo)
  {
    this.adapter = paramOptimizationAdapter;
    this.position = paramInt;
    this.info = paramOptimizationInfo;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The grid's own position argument is ignored. The position and info were captured when the
    // row was bound, and the callback is skipped while it is null.
    if (this.adapter.itemClickListener != null) {
      this.adapter.itemClickListener.onItemClick(this.position, this.info);
    }
  }
}
