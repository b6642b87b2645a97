/*
 * Opens the details page for the goods the NewArrivalActivity holds, reading its buy flag and
 * goods ID on each click rather than at construction, so the goods must be set before a tap.
 */
package com.zallaren.sliding_menu;

import android.view.View;

import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;

class BuyClickListener implements View.OnClickListener {
	final NewArrivalActivity activity;
	
	BuyClickListener(NewArrivalActivity activity)
	{
		super();
        this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        GoodsNavigator.openGoodsDetails(activity, activity.goods.getIsBuy(), activity.goods.getGoodsID());
    }

}
