package com.zallaren.sliding_menu;

import com.zallaren.entity.GoodsBase;

import app.callback.ListCallback;

import java.util.List;

/**
 * Moves the first goods item out of the list into the activity and signals the activity with
 * message 785.
 */
class NewArrivalCallback implements ListCallback<GoodsBase> {
	final NewArrivalActivity activity;
	final int position;
	
	NewArrivalCallback(NewArrivalActivity activity, int position)
	{
		super();
        this.activity = activity;
        this.position = position;
	}
	
	@Override
	public void onItems(List<GoodsBase> list) {
        // Position 2 and empty lists leave both the activity and the list untouched.
        if (position == 2 || list.size() <= 0)
        {
            return;
        } else
        {
        	activity.goods = list.get(0);
        	// Removing the item from the list keeps it from being shown twice, both in the list
        	// and as the featured goods; paging still counts it.
        	list.remove(0);
        	activity.setExtraCount(1);
            activity.handler.sendEmptyMessage(785);
            return;
        }
    }

}
