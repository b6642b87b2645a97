/*
 * Opens the goods details screen for the tapped grid cell, passing that item's isBuy value and
 * goods ID.
 */
package com.zallaren.m_home;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

import java.util.ArrayList;

final class HomeGoodsItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;
	final ArrayList goodsList;

	HomeGoodsItemClickListener(Activity activity, ArrayList goodsList) {
		this.activity = activity;
		this.goodsList = goodsList;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes goodsList directly, so the list must be the same one, in the same
		// order, that the grid's adapter shows; bindGoodsGrid arranges this.
		GoodsNavigator.openGoodsDetails(activity, ((GoodsDetailsInfo) goodsList.get(position)).getIsBuy(),
				((GoodsDetailsInfo) goodsList.get(position)).getGoodsID());

	}
}
