/*
 * Adds a special-sale goods payload and its EnjoyOnSaleInfo to the inherited images and Goods.
 * Unlike AllGoodsDetailsInfo, it offers no fallback, so callers must choose between getGoods() and
 * getGoodsAndSpecial() themselves.
 */
package com.zallaren.entity;

public class EnjoyOnSaleDetailsInfo extends GoodsBasicDetailInfo {

    private GoodsDetailsInfo GoodsAndSpecial;
    private EnjoyOnSaleInfo SpecialInfo;

    public GoodsDetailsInfo getGoodsAndSpecial() {
        return GoodsAndSpecial;
    }

    public void setGoodsAndSpecial(GoodsDetailsInfo goodsAndSpecial) {
        GoodsAndSpecial = goodsAndSpecial;
    }

    public EnjoyOnSaleInfo getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(EnjoyOnSaleInfo specialInfo) {
        this.SpecialInfo = specialInfo;
    }
}
