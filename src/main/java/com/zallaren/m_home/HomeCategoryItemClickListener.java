/*
 * Opens a route when a category grid cell is tapped. It uses the AD_Extra3 value, not the ad link,
 * of the fragment's categoryList entry at the tapped position.
 */
package com.zallaren.m_home;

import android.view.View;
import android.widget.AdapterView;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.LogUtils;

class HomeCategoryItemClickListener implements AdapterView.OnItemClickListener {

	final HomeGoodsFragment fragment;

	HomeCategoryItemClickListener(HomeGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while the list is null or empty.
		if (fragment.categoryList != null && fragment.categoryList.size() != 0) {
			LogUtils.logError("分类grid");
			GoodsNavigator.openAdRoute(fragment.getActivity(),fragment.categoryList.get(position).getAD_Extra3());
		}
	}
}
