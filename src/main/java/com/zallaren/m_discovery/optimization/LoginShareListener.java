/*
 * Share callback for the fragment's list. A logged-out user is sent to the login screen; otherwise
 * the item goes to the fragment's share routine.
 */
package com.zallaren.m_discovery.optimization;

import android.content.Intent;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.OptimizationInfo;
import com.zallaren.utils.UserManager;

import app.callback.OptimizationInfoCallback;

class LoginShareListener
  implements OptimizationInfoCallback
{
  final OptimizationFragment fragment;
  
  LoginShareListener(OptimizationFragment paramOptimizationFragment)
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
    // shareInfo reads the user ID from UserManager to build the item link, so it is reached only
    // after the login check above.
    this.fragment.shareInfo(paramOptimizationInfo);
  }
}
