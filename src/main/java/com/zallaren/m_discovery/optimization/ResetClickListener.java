/*
 * Click handler for the fragment's step popup. It clears the counters and the current item, so
 * messages still queued for the chain return early.
 */
package com.zallaren.m_discovery.optimization;

import android.view.View;

class ResetClickListener
  implements View.OnClickListener
{
  final OptimizationFragment fragment;
  
  ResetClickListener(OptimizationFragment paramOptimizationFragment)
  {
    this.fragment = paramOptimizationFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.fragment.savedCount = 0;
    this.fragment.savedFileCount = 0;
    this.fragment.currentInfo = null;
  }
}
