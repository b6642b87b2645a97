/*
 * Derives a single display state for each parsed order from its ship state, its isShaidan value
 * and its pin type, and stores it with setTState. It runs as the list callback in
 * UserRequests.requestOrderList and changes the orders in place.
 */
package com.zallaren.m_mine;

import app.callback.ListCallback;
import com.zallaren.entity.UserOrderDto;

import java.util.List;

final class OrderStateMapper implements ListCallback<UserOrderDto>
{
    @Override
    public  void onItems(List<UserOrderDto> items) {
        if (items.size() > 0) {
            // Declared outside the loop, so an order that matches no branch keeps the value set
            // for the previous order.
            int tState = 0;
            for (UserOrderDto order : items) {
                int state = order.getShipState();
                int isShaidan = order.getIsShaidan();
                if (state == -1) {
                    tState = 0;
                } else if (state == 0) {// 未发货
                    tState = 1;
                } else if (state == 1) {// 待收货
                    tState = 2;
                } else if (state == 2&&isShaidan<1) {// 未晒单
                    tState = 3;
                } else if(isShaidan>0){// 已完结
                    tState = 4;
                }
                state = order.getPinType();
                // A pin type of 1 overrides every earlier result.
                if (state == 1) {// 赠品
                    tState = 5;
                }
                order.setTState(tState);
            }
        }
    }


}
