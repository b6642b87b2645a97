/*
 * Extends GoodsDetailInfo with one more lucky-draw detail record, NextLucky, stored and returned
 * by reference.
 */
package com.zallaren.entity;

/**
 * 夺宝商品详情
 */
public class GoodsPastDetailsInfo extends GoodsDetailInfo {
    private GoodsDetailsInfo NextLucky;

    public GoodsDetailsInfo getNextLucky() {
        return NextLucky;
    }

    public void setNextLucky(GoodsDetailsInfo nextLucky) {
        NextLucky = nextLucky;
    }
}
