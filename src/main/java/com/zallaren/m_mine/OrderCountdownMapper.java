/*
 * Post-processes a parsed order list before it is delivered, and is used by
 * UserRequests.requestOrderCountdown. Each order in state 1 gets a countdown record whose id
 * combines the caller's baseIndex with the item position, and whose end time is set from the
 * current clock. Orders in state 1 whose open time is not positive are removed from the list in
 * place.
 */
package com.zallaren.m_mine;

import app.callback.ListCallback;
import com.zallaren.entity.GoodsTimeItemInfo;
import com.zallaren.entity.UserOrderDto;

import java.util.ArrayList;
import java.util.List;

final   class OrderCountdownMapper implements ListCallback<UserOrderDto> {
    /**
     * Makes ids unique across several lists; it is multiplied by 10 so that each list gets its own
     * block of ten ids.
     */
    final int baseIndex;

    OrderCountdownMapper(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    @Override
    public void onItems(List<UserOrderDto> items) {
        List<UserOrderDto> toRemove = new ArrayList<>();
        // i is the position before any removal, so ids follow the server order even when some
        // items are dropped afterwards.
        for (int i = 0; i < items.size(); i++) {
            UserOrderDto order = items.get(i);
            int state = order.getState();
            if (state == 1)// 开奖中
            {
                long millisecondtime = order.getOpenMillisecondTime();
                if (millisecondtime <= 0)
                    toRemove.add(order);
                // Example: baseIndex 2 and item 3 gives id 23.
                GoodsTimeItemInfo ti = new GoodsTimeItemInfo(baseIndex * 10 + i, millisecondtime);
                ti.setEndTime(System.currentTimeMillis() + ti.getCountdown());
                order.goodsTimeItemInfo = ti;
            }
        }
        if (toRemove.size() > 0)
            items.removeAll(toRemove);
    }

}
