/*
 * Groups one goods record with its image list and a lucky-draw detail record, all held by
 * reference through plain getters and setters. Two string constants are declared for callers to
 * use as keys.
 */
package com.zallaren.entity;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailInfo {

    /**
     * String keys exposed for other code; nothing in this class reads them.
     */
    public static final String PUT_GOODSDETAIL = "PUT_GOODSDETAIL";
    public static final String PUT_GOODSDETAIL_LUCKY = "PUT_GOODSDETAIL_LUCKY";


    private List<GoodsImage> GoodsImage;
    private GoodsBase Goods;
    private GoodsDetailsInfo Lucky;


    public GoodsBase getGoods() {
        return Goods;
    }

    public java.util.List<GoodsImage> getGoodsImage() {
        return GoodsImage;
    }

    public GoodsDetailsInfo getLucky() {
        return Lucky;
    }

    public void setGoods(GoodsBase goods) {
        this.Goods = goods;
    }

    public void setGoodsImage(java.util.List<GoodsImage> goodsImage) {
        this.GoodsImage = goodsImage;
    }

    public void setLucky(GoodsDetailsInfo lucky) {
        this.Lucky = lucky;
    }
}
