package com.zallaren.m_home;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.view.AdvertView;

/**
 * Opens the banner ad whose page was tapped; the advert view hands over its index.
 */
class HomeAdvertClickListener implements AdvertView.AdvertPageListener {
	final HomeGoodsFragment fragment;

	HomeAdvertClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageTick(int index) {
		// The index is read straight from fragment.bannerAds, so the pages must stay in the same
		// order as that list; the placeholder page shown before any banner has loaded opens nothing.
		if (index < fragment.bannerAds.size())
			GoodsNavigator.openAdRoute(fragment.getActivity(), fragment.bannerAds.get(index).getAD_Link());
	}
}
