/*
 * Prepares a freshly loaded GoodsDetailsInfo list for CountdownAdapter. Each item with state 1
 * gets a GoodsTimeItemInfo whose end time is its open-time countdown added to the current clock.
 * State-1 items with no time left are then dropped from the list, so the list is changed in place.
 */
package com.zallaren.sliding_menu.countdown;

import app.callback.ListCallback;

import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsTimeItemInfo;

import java.util.ArrayList;
import java.util.List;

final class CountdownListProcessor implements ListCallback<GoodsDetailsInfo> {
	final int groupIndex;
	
	CountdownListProcessor(int groupIndex)
	{
		super();
        this.groupIndex = groupIndex;
	}
	
	@Override
    public void onItems(List<GoodsDetailsInfo> list) {
		List<GoodsDetailsInfo> list2 = new ArrayList<>();
        for (int i=0; i<list.size(); i++) {
        	GoodsDetailsInfo info = list.get(i);
            if (info.getState() == 1) {
            	// Items to drop are collected here and removed after the loop, so the index walk
            	// over list stays valid.
            	if (info.getOpenMillisecondTime() <= 0)
            		list2.add(info);
            	// The id combines group and position: group 2, index 3 gives 23. It becomes the
            	// key in CountdownAdapter's viewHolders.
            	GoodsTimeItemInfo timeInfo = new GoodsTimeItemInfo(groupIndex * 10 + i, info.getOpenMillisecondTime());
                // Converts the relative countdown into an absolute clock time. A countdown of 5000
                // ms at a clock of 1,000,000 gives an end time of 1,005,000.
                timeInfo.setEndTime(timeInfo.getCountdown() + System.currentTimeMillis());
                info.timeInfo = timeInfo;
            }
        }
        if (list2.size() > 0)
            list.removeAll(list2);
    }
}
