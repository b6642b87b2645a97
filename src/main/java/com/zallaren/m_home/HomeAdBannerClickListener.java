/*
 * Opens the route of the first ad in the list whenever the banner is clicked. The list must hold
 * at least one AdInfo by then, since get(0) fails on an empty list.
 */
package com.zallaren.m_home;

import android.view.View;

import com.zallaren.entity.AdInfo;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

import java.util.ArrayList;

class HomeAdBannerClickListener implements View.OnClickListener {
	final HomeGoodsFragment fragment;
	final ArrayList adList;

	HomeAdBannerClickListener(HomeGoodsFragment fragment, ArrayList adList) {
		this.fragment = fragment;
		this.adList = adList;
	}

	@Override
	public void onClick(View view) {
		GoodsNavigator.openAdRoute(fragment.getActivity(),((AdInfo) adList.get(0)).getAD_Link());
	}
}
