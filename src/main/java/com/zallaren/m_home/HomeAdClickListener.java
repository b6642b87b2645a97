/*
 * Opens the link of the list's first ad on any click. The list must be non-empty and hold AdInfo
 * objects when the click arrives.
 */
package com.zallaren.m_home;

import android.view.View;

import com.zallaren.entity.AdInfo;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

import java.util.ArrayList;

class HomeAdClickListener implements View.OnClickListener {
	final HomeGoodsFragment fragment;
	final ArrayList adList;

	HomeAdClickListener(HomeGoodsFragment fragment, ArrayList adList) {
		this.fragment = fragment;
		this.adList = adList;
	}

	@Override
	public void onClick(View v) {
		GoodsNavigator.openAdRoute(fragment.getActivity(),
				((AdInfo) adList.get(0)).getAD_Link());
	}
}
