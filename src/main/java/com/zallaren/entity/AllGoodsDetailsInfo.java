/*
 * Extends the base goods detail with three alternative goods payloads (lucky, pin and special).
 * getInfo-style resolution happens in getGoodsInfo, which prefers the inherited Goods over the
 * three local ones.
 */
package com.zallaren.entity;

public class AllGoodsDetailsInfo extends GoodsBasicDetailInfo {

    private GoodsDetailsInfo GoodsAndLucky;


    private GoodsDetailsInfo GoodsAndPin;

    private GoodsDetailsInfo GoodsAndSpecial;


    public GoodsDetailsInfo getGoodsAndLucky() {
        return GoodsAndLucky;
    }

    public void setGoodsAndLucky(GoodsDetailsInfo goodsAndLucky) {
        GoodsAndLucky = goodsAndLucky;
    }

    public GoodsDetailsInfo getGoodsAndPin() {
        return GoodsAndPin;
    }

    public void setGoodsAndPin(GoodsDetailsInfo goodsAndPin) {
        GoodsAndPin = goodsAndPin;
    }

    public GoodsDetailsInfo getGoodsAndSpecial() {
        return GoodsAndSpecial;
    }

    public void setGoodsAndSpecial(GoodsDetailsInfo goodsAndSpecial) {
        GoodsAndSpecial = goodsAndSpecial;
    }

    /**
     * Returns the first non-null of getGoods(), GoodsAndLucky, GoodsAndPin and GoodsAndSpecial, in
     * that order, or null when all four are null. For example, with Goods and Lucky null and both
     * Pin and Special set, Pin is returned. Reordering the branches changes which payload wins
     * when more than one is present.
     */
    public GoodsDetailsInfo getGoodsInfo() {
        GoodsDetailsInfo goodsInfo=null;
        if (getGoods()!=null){
            goodsInfo= getGoods();
        }else if(GoodsAndLucky!=null){
            goodsInfo=GoodsAndLucky;
        }else if(GoodsAndPin!=null){
            goodsInfo=GoodsAndPin;
        }else if(GoodsAndSpecial!=null){
            goodsInfo=GoodsAndSpecial;
        }
        return goodsInfo;
    }
}
