/*
 * Copy callback for the fragment. A logged-out user is sent to the login screen. Otherwise it
 * resets the chain state, binds the poster for the item, shows the step popup and starts the chain
 * at MSG_SHOW_POPUP.
 */
package com.zallaren.m_discovery.optimization;

import android.content.Intent;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.UserManager;

import app.callback.OptimizationInfoCallback;

class ShowPopupListener
  implements OptimizationInfoCallback
{
  final OptimizationFragment fragment;
  
  ShowPopupListener(OptimizationFragment paramOptimizationFragment)
  {
    this.fragment = paramOptimizationFragment;
  }
  
  @Override
  public void onOptimization(OptimizationInfo paramOptimizationInfo)
  {
    if (!UserManager.getInstance().isLoggedIn())
    {
      OptimizationFragment localOptimizationFragment = this.fragment;
      localOptimizationFragment.startActivity(new Intent(localOptimizationFragment.getActivity(), LoginActivity.class));
      return;
    }
    // The counters are reset so that counts from a previous run do not reach MSG_SAVE_IMAGE's
    // completion check.
    this.fragment.savedCount = 0;
    this.fragment.savedFileCount = 0;
    this.fragment.currentInfo = null;
    this.fragment.posterReady = false;
    this.fragment.posterPopup.bindInfo(paramOptimizationInfo, this.fragment.imageListener);
    this.fragment.currentInfo = paramOptimizationInfo;
    this.fragment.stepPopup.showAtLocation(this.fragment.getActivity().getWindow().getDecorView(), 80, 0, 0);
    // 10 is MSG_SHOW_POPUP, sent after 1200 ms. MSG_PREPARE is skipped, so the item's step count
    // is not set here.
    this.fragment.handler.sendEmptyMessageDelayed(10, 1200L);
  }
}
