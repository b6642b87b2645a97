/*
 * Serializable so it can travel in an Intent extra. It holds the order's ID and type behind
 * getters and setters, plus toBack, which callers read and write directly.
 */
package com.zallaren.entity;

import java.io.Serializable;

/**
 * 微信支付下单返回: the server's reply to a WeChat pay-order request (api/Order/PostPayOrder with
 * PayMethod 201). It is passed to WXPayEntryActivity under "PUT_WXPAY", which hands it to
 * WXPayHelper and later asks the server for the pay state of this order.
 */
public class WXReturnModel implements Serializable {
    private int OrderId; //订单id
    private int OrderType; //订单类型
    /**
     * Where a successful payment returns to: 0 the order screen, any other value coupon recharge.
     */
    public int toBack;

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }
}
