package com.zallaren.m_home;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.view.AdvertView;

/**
 * Opening the ad is driven by the advert view's page callback, not by a plain click.
 */
class HomeAdvertClickListener implements AdvertView.AdvertPageListener {
	final HomeGoodsFragment fragment;

	HomeAdvertClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageTick(int index) {
		// The index is read straight from fragment.bannerAds, so the pages must stay in the same
		// order as that list.
		GoodsNavigator.openAdRoute(fragment.getActivity(), fragment.bannerAds.get(index).getAD_Link());
	}
}
