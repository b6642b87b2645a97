/*
 * Pairs one GoodsDetailsInfo with a list of OrderInfo. Both start null, and the list is stored and
 * returned by reference, not copied.
 */
package com.zallaren.entity;

import java.util.List;

/**
* 用户中奖信息实体
*/
public class UserOrderInLucky {
    private GoodsDetailsInfo Lucky;
    private List<OrderInfo> Order;
    public GoodsDetailsInfo getLucky() {
        return Lucky;
    }

    public List<OrderInfo> getOrder() {
        return Order;
    }

    public void setLucky(GoodsDetailsInfo lucky) {
        Lucky = lucky;
    }

    public void setOrder(List<OrderInfo> order) {
        Order = order;
    }
}
