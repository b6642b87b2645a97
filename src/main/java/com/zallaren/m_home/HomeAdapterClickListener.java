/*
 * Opens the ad route for a tapped recycler item, taking the link from the fragment's activityAds
 * at the reported position, so that list must match the adapter's order.
 */
package com.zallaren.m_home;

import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class HomeAdapterClickListener implements HeaderFooterRecyclerAdapter.ItemClickCallback {

	final HomeGoodsFragment fragment;

	HomeAdapterClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int p, Object item) {
		//广告
		GoodsNavigator.openAdRoute(fragment.getActivity(), fragment.activityAds.get(p).getAD_Link());
	}
}
